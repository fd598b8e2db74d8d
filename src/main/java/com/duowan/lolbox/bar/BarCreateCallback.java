/*
 * Runs after the bar's avatar upload. The constructor copies the form text into the given BarInfo.
 * loadSuccess builds the icon address from the upload reply, adds the location when one is known,
 * and posts a ProCreateBar request over the network only. Success opens BoxBarRecruitActivity with
 * the returned or local info and closes the form. Every failure path goes through fail, which
 * hides the loading view, re-enables the submit button and shows a toast.
 */
package com.duowan.lolbox.bar;

import MDW.BarInfo;
import MDW.CreateBarRsp;
import MDW.LocationInf;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCreateBar;
import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.view.ToastUtil;

import org.json.JSONObject;

import java.util.Set;

/**
 * The bar's avatar uploaded: the bar is created with it and the form's values (and the place found,
 * if any); the new bar's recruiting screen opens. Any failure lets the user submit again.
 */
class BarCreateCallback implements PictureUploader.OnFileLoaderListener {
	private final BoxCreateBarActivity activity;
	private final BarInfo info;

	/**
	 * Writes the form values into the caller's own BarInfo object, so the caller sees these
	 * changes.
	 */
	BarCreateCallback(BoxCreateBarActivity activity, BarInfo info, String name, String tag, String remark, String slogan) {
		this.activity = activity;
		this.info = info;
		info.sName = name;
		info.sTag = tag;
		info.sRemark = remark;
		info.sSlogan = slogan;
	}

	@Override
	public void loadStarted(String localPath) {
	}

	@Override
	public void loadProgress(String localPath, int prog) {
	}

	@Override
	public void loadFailed(String localPath, String errMsg) {
		fail("吧头像上传失败");
	}

	@Override
	public void loadSuccess(String localPath, String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// A "baseurl" of "b/" and a "filename" of "a.jpg" give "b/a.jpg", with no separator
			// added. A missing key or bad JSON throws and lands in the catch below.
			info.sIconUrl = obj.getString("baseurl") + obj.getString("filename");
		} catch (Exception e) {
			fail("吧头像上传失败");
			return;
		}
		// With no location, tLocation is left untouched.
		if (activity.locationInfo != null) {
			info.tLocation = new LocationInf();
			info.tLocation.dLat = activity.locationInfo.latitude;
			info.tLocation.dLng = activity.locationInfo.longitude;
		}
		final ProCreateBar request = new ProCreateBar(info);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				// A response that arrives while the form is finishing is ignored, so no new screen
				// opens from a closing form.
				if (activity.isFinishing()) {
					return;
				}
				CreateBarRsp rsp = request.getHandleResult(dataFrom);
				Integer packetCode = request.getResponsePacketCode(dataFrom);
				// All of these must hold: a successful transport, a non-null packet code equal to
				// 0, and a parsed reply. The null check comes first so the Integer can be unboxed
				// safely.
				if (code == ResponseCode.SUCCESS && packetCode != null && packetCode == 0 && rsp != null) {
					activity.loadingView.setVisibility(View.GONE);
					ToastUtil.makeText("创建成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity, BoxBarRecruitActivity.class);
					// Prefers the server's returned tInfo, falling back to the local info when the
					// reply has none.
					intent.putExtra(BoxBarRecruitActivity.EXTRA_BAR_INFO, rsp.tInfo != null ? rsp.tInfo : info);
					activity.startActivity(intent);
					activity.finish();
				} else if (code == ResponseCode.NETWORK_ERROR) {
					fail(activity.getString(R.string.box_net_error));
				} else {
					// Shows the server's sDesc when a reply was parsed, and the generic text
					// otherwise.
					fail(rsp != null ? rsp.sDesc : "创建失败");
				}
			}
		}, CachePolicy.ONLY_NET, request);
	}

	private void fail(String message) {
		activity.loadingView.setVisibility(View.GONE);
		// Re-enabling the title's right view lets the user submit again.
		activity.titleView.getRightView().setClickable(true);
		ToastUtil.makeText(message, Toast.LENGTH_SHORT).show();
	}
}
