/*
 * Looks up a video's playable addresses from the LeTV cloud API and opens the app's internal
 * player with the returned qualities. Each playVideo overload initialises LetvSignSDK, appends the
 * signed query to URL, queues a Volley GET on one shared queue and shows a progress dialog.
 * PlayURLListener takes both the success and error callbacks: it dismisses the dialog,
 * Base64-decodes each quality's main_url into a map, reports to the static OnLoadPlayURLListener
 * and starts DwBoxMediaPlayerActivity. The dialog, listener, queue and playUrl are static, so
 * overlapping requests share them, and setOnLoadPlayURLListener must run before a response arrives
 * for that response to be reported.
 */
package com.duowan.lolbox.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.duowan.box.videosdk.letvapi.LetvSignSDK;
import com.duowan.lolbox.video.dwvideo.DwBoxMediaPlayerActivity;
import com.duowan.lolbox.video.dwvideo.VQBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * letv播放工具类
 */
public class LetvPlayUtils {

	public static final String LETV_AK = ""; 
	public static final String LETV_SK = ""; 
	public static final String LETV_USERKEY = "YOUR_LETV_USER_KEY";
	public static final String LETV_USERUNIQUE = "YOUR_LETV_USER_UNIQUE";
	//TEST
	public static final String LETV_USERKEY_TEST = "YOUR_LETV_USER_KEY_TEST";
	public static final String LETV_USERUNIQUE_TEST = "YOUR_LETV_USER_UNIQUE_TEST";

	/**
	 * Dialog of the most recent request; a second playVideo before the first response replaces it,
	 * and either response then dismisses whichever dialog is current.
	 */
	public static ProgressDialog mProgressBar;
	private static final String TAG = LetvPlayUtils.class.getSimpleName(); 
	/**
	 * Overwritten on each successful response with the decoded main_url of the first quality
	 * present, from video_1 through video_4.
	 */
	public static String playUrl = "";
	/**
	 * The signed query string is concatenated straight after the trailing '?', so the base must
	 * keep it.
	 */
	public static String URL = "http://api.letvcloud.com/gpc.php?";
	/**
	 * Single listener for all requests; setting a new one redirects callbacks of requests already
	 * queued.
	 */
	private static OnLoadPlayURLListener onLoadPlayURLListener;
	private static RequestQueue sRequestQueue;

	/**
	 * Synchronized lazy creation; the application context is used so the queue does not hold on to
	 * the Activity that first called.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context){
		if(sRequestQueue == null){
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}

	/**
	 * 显示错误提示
	 */
	private static void showErrorMessage(Context context, String msg){
		try {
			if(context != null){
				Toast.makeText(context, "[LETV]视频出错:" + msg, Toast.LENGTH_SHORT).show();
			}else{
				Log.e(TAG, "showErrorMessage(context) : context is  null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示加载提示
	 */
	private static void showProgressDialog(Context context, ProgressDialog mProgressDialog){
		// A caller-supplied dialog is adopted as is; otherwise a spinner is built. Any exception
		// is printed and swallowed, so dialog problems never reach playVideo.
		try {
			if(mProgressDialog == null){
				mProgressBar = new ProgressDialog(context);
				// context如果不是Activity的话，就需要设置Window的类型为系统级别的（类型值为2003）。
				if(!(context instanceof Activity)){
					mProgressBar.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				}
				mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressBar.setMessage("[LETV]加载视频地址");
			}else{
				mProgressBar = mProgressDialog;
			}
			// Shown only for a non-finishing Activity or a Service; for other contexts the dialog
			// is created but stays hidden.
			if(context instanceof Activity && !((Activity)context).isFinishing()){
				mProgressBar.show();
			}else if(context instanceof Service){
				mProgressBar.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 取消加载提示
	 */
	private static void dismissProgressDialog(Context context){
		try {
			// Dismisses under the same Activity/Service conditions used for showing, and only when
			// a dialog is actually showing, so calling it twice is harmless.
			if(context != null && mProgressBar != null && mProgressBar.isShowing()){
				if(context instanceof Activity && !((Activity)context).isFinishing()){
					mProgressBar.cancel();
					mProgressBar.dismiss();
				}else if(context instanceof Service){
					mProgressBar.cancel();
					mProgressBar.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放视频
	 */
	public static void playVideo(Context context, String userKey, String userUnique, String videoUnique, String videoName){
		// init must come before commonParams and signForParams, which build the signed parameters
		// from the keys and video id it was given.
		LetvSignSDK.init(userKey, userUnique, videoUnique);
		String paramter = LetvSignSDK.signForParams(LetvSignSDK.commonParams());
		String url = URL.concat(paramter);
		RequestQueue queue = getRequestQueue(context);
		// Two separate listener instances with identical state serve as success and error handler;
		// ap is fixed at 1 in this overload.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new PlayURLListener(context, videoName, 1), new PlayURLListener(context, videoName, 1));
		queue.add(jsonObjectRequest);
		// Volley delivers responses on the main thread, so when called from it the dialog is shown
		// before any response can dismiss it.
		showProgressDialog(context, null);
	}
	/**
	 * 播放视频
	 */
	public static void playVideo(Context context, String userKey, String userUnique, String videoUnique, String videoName, ProgressDialog mProgressBar){
		LetvSignSDK.init(userKey, userUnique, videoUnique);
		String paramter = LetvSignSDK.signForParams(LetvSignSDK.commonParams());
		String url = URL.concat(paramter);
		RequestQueue queue = getRequestQueue(context);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new PlayURLListener(context, videoName, 1), new PlayURLListener(context, videoName, 1));
		queue.add(jsonObjectRequest);
		// Same as the overload above, but the caller's dialog is shown instead of a newly built
		// one.
		showProgressDialog(context, mProgressBar);
	}
	public static void playVideo(Context context, String userKey, String userUnique, String videoUnique, String videoName, int ap, ProgressDialog mProgressBar){
		LetvSignSDK.init(userKey, userUnique, videoUnique);
		String paramter = LetvSignSDK.signForParams(LetvSignSDK.commonParams());
		String url = URL.concat(paramter);
		RequestQueue queue = getRequestQueue(context);
		// ap is passed through to the listener and ends up as the "ap" entry of the parameter map.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new PlayURLListener(context, videoName, ap), new PlayURLListener(context, videoName, ap));
		queue.add(jsonObjectRequest);
		showProgressDialog(context, mProgressBar);
	}
	
	/**
	 * Implements the raw Response.Listener, so Volley calls onResponse(Object), which casts to
	 * JSONObject and forwards here; context, videoName and ap are captured per request.
	 */
	public static class PlayURLListener implements Response.Listener, Response.ErrorListener{
		private Context context;
		private String videoName;
		private int ap;
		public void onResponse(JSONObject response) {
			try {
				dismissProgressDialog(context);
				// A missing "code" reads as -1 and is treated like any non-zero code: error toast
				// plus onLoadFailed with the response's "message".
				int code = response.optInt("code", -1);
				if(code == 0){
					JSONObject videodata = response.optJSONObject("data");
					if(videodata == null){
						showErrorMessage(context, "[LETV]data为空");
					}
					JSONObject videoList = videodata.optJSONObject("video_list");
					if(videoList == null){
						showErrorMessage(context, "[LETV]video_list为空");
					}
					JSONObject video1 = videoList.optJSONObject("video_1");
					JSONObject video2 = videoList.optJSONObject("video_2");
					JSONObject video3 = null;
					JSONObject video4 = null;
					// video_3 and video_4 may be absent or JSON null; in either case they stay
					// null and are skipped in the fallback below.
					if(!videoList.isNull("video_3")){
						video3 = videoList.optJSONObject("video_3");
					}
					if(!videoList.isNull("video_4")){
						video4 = videoList.optJSONObject("video_4");
					}
					if(video1 == null && video2 == null){
						showErrorMessage(context, "[LETV]video_1和video_2为空");
					}
					HashMap<String, String> mParams = new HashMap<String, String>();
					String videoUrl = null;
					// Every key of video_list whose value is an object is stored with its decoded
					// main_url, e.g. "video_2" maps to the UTF-8 text of its Base64 main_url;
					// string entries such as user_id return null from optJSONObject and are
					// skipped.
					Iterator<String> it = videoList.keys();
					while(it.hasNext()){
						String key = it.next();
						JSONObject video = videoList.optJSONObject(key);
						if (video != null) {
							videoUrl = video.optString("main_url");
							video.optString("definition");
							byte[] bytes;
							// API level 10 and above uses the platform decoder; older devices use
							// the app's own Base64 class on the string's bytes.
							if (Build.VERSION.SDK_INT >= 10) {
								bytes = Base64.decode(videoUrl, Base64.DEFAULT);
							} else {
								bytes = com.duowan.lolbox.download.utils.Base64.decode(videoUrl.getBytes());
							}
							try {
								String playUrl = new String(bytes, "UTF-8");
								mParams.put(key, playUrl);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					// user_id, video_id and video_name are read from video_list itself, not from
					// data.
					String userID = videoList.optString("user_id");
					String videoID = videoList.optString("video_id");
					// A caller-supplied title wins; the server's video_name is only a fallback.
					if(TextUtils.isEmpty(videoName)){
						videoName = videoList.optString("video_name");
					}
					// For example user_id "123" becomes ch "bcloud_123"; ap and a fresh random
					// uuid are added alongside.
					mParams.put("ch", new StringBuilder("bcloud_").append(userID).toString());
					mParams.put("ap", new StringBuilder().append(ap).toString());
					mParams.put("videoName", videoName);
					mParams.put("vid",videoID);
					mParams.put("uuid", getUUID());
					// Picks the single main address in preference order video_1, video_2, video_3,
					// video_4 for playUrl.
					if(video1 != null){
						videoUrl = video1.optString("main_url");
					}else if(video2 != null){
						videoUrl = video2.optString("main_url");
					}else if(video3 != null){
						videoUrl = video3.optString("main_url");
					}else if(video4 != null){
						videoUrl = video4.optString("main_url");
					}else{
						showErrorMessage(context, "[LETV]获取视频地址失败");
					}
					if(TextUtils.isEmpty(videoUrl)){
						showErrorMessage(context, "[LETV]main_url为空");
					}
					byte[] bytes;
					if (Build.VERSION.SDK_INT >= 10) {
						bytes = Base64.decode(videoUrl, Base64.DEFAULT);
					} else {
						bytes = com.duowan.lolbox.download.utils.Base64.decode(videoUrl.getBytes());
					}
					try {
						playUrl = new String(bytes, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						if(onLoadPlayURLListener != null){
							onLoadPlayURLListener.onLoadFailed(response.optString("message"));
						}
						showErrorMessage(context, "获取视频地址失败");
					}	
					// The success callback receives the whole map, including ch, ap, videoName,
					// vid and uuid, not only the quality URLs.
					if(onLoadPlayURLListener != null){
						onLoadPlayURLListener.onLoadSuccessed(mParams);
					}
					// playVideoQParase keeps only the video_1 to video_3 entries for the player.
					playDwVideoByInternalPlayer(context, playVideoQParase(mParams), videoName);
				}else{
					showErrorMessage(context, "[LETV]获取视频地址失败");
					if(onLoadPlayURLListener != null){
						onLoadPlayURLListener.onLoadFailed(response.optString("message"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showErrorMessage(context, "[LETV]获取视频地址失败");
				if(onLoadPlayURLListener != null){
					onLoadPlayURLListener.onLoadFailed("errorMsg: video info is null");
				}
			}
		}
		@Override
		public void onErrorResponse(VolleyError error) {
			if(onLoadPlayURLListener != null){
				onLoadPlayURLListener.onLoadFailed("errorMsg");
			}
			dismissProgressDialog(context);
			showErrorMessage(context, "[LETV]获取视频地址失败");
		}
		@Override
		public void onResponse(Object obj){
			try {
				// A null response is reported as a failure without touching the dialog.
				if(obj != null){
					onResponse((JSONObject)obj);
				}else{
					showErrorMessage(context, "[LETV]获取视频地址失败");
					if(onLoadPlayURLListener != null){
						onLoadPlayURLListener.onLoadFailed("errorMsg: video info is null");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public PlayURLListener(Context context, String videoName, int ap) {
			super();
			this.context = context;
			this.ap = ap;
			this.videoName = videoName;
		}
		
	}
	
	/**
	 * 获取播放地址回调接口
	 */
	public interface OnLoadPlayURLListener{
		public void onLoadSuccessed(Object obj);
		public void onLoadFailed(Object obj);
	}
	
	/**
	 * 设置地址获取回调接口 
	 */
	public static void setOnLoadPlayURLListener(OnLoadPlayURLListener onLoadPlayURLListener1){
		onLoadPlayURLListener = onLoadPlayURLListener1;
	}
	
	/**
	 * 获取UUID
	 */
	public static String getUUID(){
		String uuid1 = "";
		try {
			UUID uuid = UUID.randomUUID();
			String uuidString = uuid.toString();
			uuid1 = uuidString.substring(0, 7) + uuidString.substring(9, 13) + uuidString.substring(14, 18) + uuidString.substring(19, 23) + uuidString.substring(24);
		} catch (Exception e) {
		}
		return uuid1;
	}
	
	/**
	 * Builds the quality list in fixed order, 流畅, 高清, 超清, for keys video_1, video_2 and video_3;
	 * video_4 and the extra parameter keys are ignored, and an empty list is returned when none
	 * are present.
	 */
	public static ArrayList<VQBean> playVideoQParase(HashMap<String, String> mParamsUrl){
		ArrayList<VQBean> vqBeans = new ArrayList<VQBean>();
		if(mParamsUrl.containsKey("video_1")){
			VQBean vqBean = new VQBean();
			vqBean.vqName = "流畅";
			vqBean.vqKey = "video_1";
			vqBean.vqPlayUrl = mParamsUrl.get("video_1");
			vqBeans.add(vqBean);
		}
		if(mParamsUrl.containsKey("video_2")){
			VQBean vqBean = new VQBean();
			vqBean.vqName = "高清";
			vqBean.vqKey = "video_2";
			vqBean.vqPlayUrl = mParamsUrl.get("video_2");
			vqBeans.add(vqBean);	
		}
		if(mParamsUrl.containsKey("video_3")){
			VQBean vqBean = new VQBean();
			vqBean.vqName = "超清";
			vqBean.vqKey = "video_3";
			vqBean.vqPlayUrl = mParamsUrl.get("video_3");
			vqBeans.add(vqBean);	
		}
		return vqBeans;
	}
	
	/**
	 * 播放多品质视频
	 * @param context
	 * @param vArrayList
	 * @param title
	 */
	public static void playDwVideoByInternalPlayer(Context context, ArrayList<VQBean> vArrayList, String title){
		try {
			Intent intent = new Intent(context, DwBoxMediaPlayerActivity.class);
			intent.putExtra("VQ_LIST", vArrayList);
			intent.putExtra("videoTitle", title);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
