/*
 * Asks the server whether a newer offline data pack exists and, if so, offers to download it.
 * checkNeedUpdatVersion builds a URL whose query carries the local data version, the app version
 * code and the version name, then posts a JsonUiRequest whose callbacks run on the UI thread.
 * handleData copies the response fields into a map, compares newDataVersionId with the version
 * held in PreferenceService, and calls buildDownloadDialog. Confirming that dialog stores the new
 * version and hands the map to LolBoxOfflineDataDownService. The isManual flag decides whether
 * quiet outcomes (no network, failure, nothing new) are shown as toasts.
 */
package com.duowan.lolbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.JsonUiRequest;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.service.LolBoxOfflineDataDownService;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.DuoWanToast;

import java.util.HashMap;

import org.json.JSONObject;

public class CheckDataUpdateUtils {

	public static final int UPDATE_FINISH = 1;
	/**
	 * Format pattern filled in order with the local data version id (%d), the app version code
	 * (%d) and the version name (%s); it is appended after the endpoint path, so it starts with
	 * "?".
	 */
	public static String staticParameters = "?dataLocalVersionId=%d&version=%d&versionName=%s";

	/**
	 * Same as the full overload but with no loading dialog to dismiss; isHandle is passed through
	 * as the isManual flag.
	 */
	public static void checkNeedUpdatVersion(final Activity activity,
			int dataVersionCode, int versionCode, String versionName,
			PreferenceService preferenceService, boolean isHandle) {
		checkNeedUpdatVersion(activity, dataVersionCode, versionCode,
				versionName, preferenceService, isHandle, null);
	}

	/**
	 * 判断数据版本是否为最新版本
	 */
	public static void checkNeedUpdatVersion(final Activity activity,
			int dataVersionCode, int versionCode, String versionName,
			final PreferenceService preferenceService, final boolean isManual,
			final BoxLoadingDialog loadingDialog) {

		String reqUrl = String.format(LolBoxApplication.getInstance()
				.getApiHost()
				+ "/phone/apiBoxDataVersion.php" + staticParameters,
				dataVersionCode, versionCode, versionName);

		JsonUiRequest request = new JsonUiRequest(reqUrl);
		request.setCacheType(1);

		// Running callbacks on the UI thread lets the toasts and the dialog below touch views
		// directly.
		request.setIsCallBackInUiThread(true);
		request.setRequestCallBack(new IRequstListenser() {

			public boolean isRecycle() {
				return false;
			}

			/**
			 * 网络错误
			 */
			public void notNetConnection(Request request) {
				// Network problems are reported only when the user started the check and the
				// activity is still alive to show a toast.
				if (activity != null && !activity.isFinishing() && isManual) {
					DuoWanToast.makeDuoWanErrorToast(activity,
							R.string.label_checking_network_faild,
							Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 请求失败
			 */
			public void error(Request request) {
				if (activity != null && !activity.isFinishing() && isManual) {
					DuoWanToast.makeDuoWanErrorToast(activity, "检查数据更新失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void handleData(Request request, Object retobj, boolean cache) {

				try {
					JSONObject object;
					// 处理返回的数据
					try {
						object = (JSONObject) retobj;
						if (object != null && object.length() > 0) {

							HashMap<String, Object> map = new HashMap<String, Object>();
							// Each field is read with get or getLong, which throw JSONException
							// when the key is absent, so a response missing any of these seven
							// fields is dropped by the catch below and no dialog appears.
							map.put(newDataVersionId, object.get(newDataVersionId));
							map.put(dataSrc, object.get(dataSrc));
							map.put(pubTime, object.getLong(pubTime));
							map.put(CheckDataUpdateUtils.size, object.get(size));
							map.put(info, object.get(info));
							map.put(sk, object.get(sk));
							map.put(desc, object.get(desc));

							// The cast assumes the parsed JSON holds newDataVersionId as an
							// Integer; any other type throws ClassCastException, which the catch
							// swallows. Example: server 42 and local 40 give the download dialog;
							// server 40 and local 40 give a re-download dialog only on a manual
							// check.
							int newestDataVersionId = (Integer) map
									.get(newDataVersionId);
							int localDataVersionId = preferenceService
									.getDataVersion();
							if (newestDataVersionId > localDataVersionId) {
								CheckDataUpdateUtils.buildDownloadDialog(
										activity, map, preferenceService, false);
							} else if(isManual) {
								CheckDataUpdateUtils.buildDownloadDialog(
										activity, map, preferenceService, true);
							}
						} else if ((activity != null && !activity
								.isFinishing())
								&& isManual) {
							/**
							 * 当前已是最新数据
							 */
							DuoWanToast.makeDuoWanSuccessToast(activity,
									"当前没有数据更新",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void finish(Request request) {
				// The loading dialog is optional and is dismissed only if one was passed and it is
				// still showing.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		}, true);
		request.postItSelf();
	}

	/**
	 * Keys shared by the JSON response, the map given to the dialog and the "downParams" extra
	 * sent to the download service.
	 */
	public static final String info = "info";
	public static final String desc = "desc";
	public static final String pubTime = "pubTime";
	public static final String dataSrc = "dataSrc";
	public static final String size = "size";
	public static final String newDataVersionId = "newDataVersionId";
	public static final String sk = "sk";

	/**
	 * 构建数据版本更新对话框
	 */
	protected static LolBoxDialog buildDownloadDialog(
			final Context context, final HashMap<String, Object> downParams,
			final PreferenceService preferenceService, boolean isReload) {
		String title, btnComfirm, btnCancel;
		// isReload is true when the server's version is not newer than the local one, so the same
		// pack is offered again with different wording.
		if (!isReload) {
			title = "数据版本更新";
			btnComfirm = "下载";
			btnCancel = "下次再说";
		} else {
			title = "重新下载数据";
			btnComfirm = "重新下载";
			btnCancel = "取消";
		}
		StringBuffer msg = new StringBuffer();
		// The dialog body is the server's desc value; a JSON null there appears as the text
		// "null".
		msg.append(downParams.get(desc));

		LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(
				context);
		builder.setTitle(title);
		builder.setMessage(msg.toString());
		builder.setPositiveButton(btnComfirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The new version and publish time are stored as soon as the user
						// confirms, so later checks compare against this version.
						preferenceService
								.setDataVersion((Integer) downParams
										.get(newDataVersionId));
						preferenceService
								.setDataUpdateTime((Long) downParams.get(pubTime));
						Intent intent = new Intent();
						intent.setClass(context,
								LolBoxOfflineDataDownService.class);
						intent.putExtra("From", "dataUpdate");
						// The service receives the whole parameter map under "downParams", and
						// "From" marks this start as a data update.
						intent.putExtra("downParams", downParams);
						context.startService(intent);
					}
				});
		// Cancel only closes the dialog and stores nothing, so the next check offers the same
		// version again.
		builder.setNegativeButton(btnCancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.show();

		return builder.create();

	}

}
