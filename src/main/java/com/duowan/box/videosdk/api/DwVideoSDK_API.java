/*
 * Requests a video's playable addresses over HTTP and passes them to one app-wide listener. Each
 * public fetch method stores the request's identifiers in DwVideoSignSDK, turns them into a query
 * string appended to URL, queues a GET on a shared Volley queue and shows a spinner dialog. A
 * PlayURLListener then handles the reply: it hides the dialog, reads the address lists for up to
 * four quality levels, and reports success or failure to the listener set through
 * setOnLoadPlayURLListener, with a toast on failure. The signing state, the dialog and the
 * listener are all static, so overlapping requests share them. A separate method hands a URL to an
 * external player activity.
 */
package com.duowan.box.videosdk.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.duowan.box.videosdk.utils.BuildOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class DwVideoSDK_API {
	
	private static final String TAG = DwVideoSDK_API.class.getSimpleName();
	
	/**
	 * Initial timeout given to each request's retry policy: 30 * 1000 = 30000 ms, that is 30
	 * seconds.
	 */
	public static final int CONNECT_TIMEOUT_MS=30*1000;
	//Test Server
	public static final String DW_USERKEY_TEST = "";
	public static final String DW_USERUNIQUE_TEST = "";
	
	//Release Server
	public static final String DW_USERKEY = "lolbox";
	public static final String DW_USERUNIQUE = "";
	public static final String DW_AK = "";
	public static final String DW_SK = "";
	
	/**********获取播放地址***************/
	public static String playUrl="";
	/**
	 * Base address that every fetch method puts in front of the signed query. It is public and
	 * mutable, so changing it affects all later requests, and the query is appended with no
	 * separator added.
	 */
	public static String URL=BuildOption.URL_RELEASE;
    
    /**
     * Dialog shared by all requests. showProgressDialog replaces it on each call, and
     * dismissProgressDialog acts on whatever it holds at that moment, so with two requests in
     * flight the first reply hides the second request's dialog.
     */
    public static ProgressDialog mProgressBar = null;
    
    /**
     * Single receiver for every request's outcome. It is read when a reply arrives, not when the
     * request is sent, so replacing it while requests are pending sends their results to the new
     * listener.
     */
    private static OnLoadPlayURLListener onLoadPlayURLListener;
    
    private static int initSoundVolume = -1;
    private static float initBrightness = -1.0F;
    
    private static RequestQueue sRequestQueue;
    
    /**
     * Creates the queue lazily on first use and reuses it afterwards; synchronized so two threads
     * cannot each build one. The application context is preferred so the queue does not hold on to
     * an Activity, and the given context is the fallback when none is returned.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            Context app = context.getApplicationContext();
            sRequestQueue = Volley.newRequestQueue(app != null ? app : context);
        }
        return sRequestQueue;
    }
    
    /**
     * 
     * showErrorMessage:(以toast提示视频出错信息).
     *
     * @param context
     * @param msg
     */
	private static void showErrorMessage(Context context,String msg){
		// A null context only logs. Any exception from building the toast is caught, so a failed
		// toast never interrupts reply handling.
		try {
			if(context!=null){
				Toast.makeText(context, "视频出错:"+msg, Toast.LENGTH_SHORT).show();
			}else{
				Log.e(TAG, "showErrorMessage(context) : context is  null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * showProgressDialog:(显示获取视频播放地址的加载框，使用传入的加载框，为空时创建默认加载框).
	 *
	 * @param context
	 * @param mProgressDialog
	 */
    private static void showProgressDialog(Context context,ProgressDialog mProgressDialog) {
		try {
			// A null argument builds a default spinner. Only an Activity provides a window for an
			// ordinary dialog, so for any other context the dialog gets the system alert window
			// type.
			if(mProgressDialog==null){
				 mProgressBar=new ProgressDialog(context);
				 if(!(context instanceof Activity)){
					 // Sets the type of the window
					 mProgressBar.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				 }
				 mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			     mProgressBar.setMessage("加载视频地址");
			}else{
				mProgressBar=mProgressDialog;
			}
            
            // Shows the dialog only for an Activity that is not finishing, or for a Service; any
            // other context, such as an application context, leaves the dialog built but hidden.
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
     * Hides the shared dialog under the same context rule that showProgressDialog uses. Nothing
     * happens when the context or the dialog is null or the dialog is not showing. cancel runs
     * before dismiss so that a cancel listener on a caller-supplied dialog still fires.
     */
    private static void dismissProgressDialog(Context context) {
        try{
        	if(context==null || mProgressBar==null)
            	return;
        	
        	if(mProgressBar.isShowing()){
        		if(context instanceof Activity && !((Activity)context).isFinishing()){
        			mProgressBar.cancel();
        			mProgressBar.dismiss();
        		}else if(context instanceof Service){
        			mProgressBar.cancel();
        			mProgressBar.dismiss();
        		}
        	}
        }catch(Exception e){
           e.printStackTrace();
        }
    }

   

     public static void init(Context context){
    	 
     }
	
    /**
     * Signs with a null videoUnique, payer_name and check_code, and tags both handlers with access
     * point 1; the dialog is shown only after the request is queued.
     */
    public static void getPlayVideoUrlFromDwCloud(Context context,String userKey,
    		String userUnique,String vid,String videoName){
    	DwVideoSignSDK.init(userKey, userUnique,null,vid,null,null);
        String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url = URL+params;
        // All calls share one RequestQueue.
        RequestQueue requestQueue = getRequestQueue(context);
        // Two separate PlayURLListener objects serve as the success and error handlers; they carry
        // the same context and name, so both report to the same static listener.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,1), new PlayURLListener(context, videoName,1));
        // 30 s initial timeout, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, null);
    }
    
    /**
     * Same flow as the fetch above, but also signs videoUnique; payer_name and check_code are
     * still null.
     */
    public static void getPlayVideoUrlFromLetvCloud(Context context,String userKey,
    		String userUnique,String videoUnique,String vid,String videoName){
    	DwVideoSignSDK.init(userKey, userUnique,videoUnique,vid,null,null);
        String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url = URL+params;
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,1), new PlayURLListener(context, videoName,1));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, null);
    }
    
    /**
     * Shows the caller's dialog instead of a new one; passing null falls back to the default
     * spinner.
     */
    public static void getPlayVideoUrlFromLetvCloud(Context context,String userKey,
    		String userUnique,String videoUnique,String vid,String videoName,ProgressDialog mProgressBar){
    	DwVideoSignSDK.init(userKey, userUnique,videoUnique,vid,null,null);
        String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url = URL+params;
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,1), new PlayURLListener(context, videoName,1));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, mProgressBar);
    }
    
    /**
     * Forwards AccessPoint to both handlers instead of the fixed value 1.
     */
    public static void getPlayVideoUrlFromLetvCloud(Context context,String userKey,
    		String userUnique,String videoUnique,String vid,String videoName,int AccessPoint,ProgressDialog mProgressBar){
    	DwVideoSignSDK.init(userKey, userUnique,videoUnique,vid,null,null);
        String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url = URL+params;
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,AccessPoint), new PlayURLListener(context, videoName,AccessPoint));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, mProgressBar);
    }
    
	/**
	 * Replaces the single shared listener. Passing null stops results from being delivered, since
	 * every notification checks for null first.
	 */
	public static void setOnLoadPlayURLListener( OnLoadPlayURLListener listener) {
		onLoadPlayURLListener = listener;
	}
	
    /**
     * getUUID  生成去掉连字符的随机UUID字符串
     * @return
     */
    public static String getUUID() {  
        // Stays empty if anything in the block throws, so callers may receive an empty string.
        String uuid = "";  
        try {  
            UUID mUuid = UUID.randomUUID();  
            uuid = mUuid.toString();  
            // UUID.toString gives 36 characters in 8-4-4-4-12 groups, with hyphens at indices 8,
            // 13, 18 and 23; skipping them leaves 32 hex digits, e.g.
            // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
            uuid = uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);  
        } catch (Exception e) {       
        }  
        return uuid;  
    }
    
    /**
     * Carries the playback options (callback, HD flag, seek position) into both handlers and the
     * payment fields into the signing step. The base URL is logged before the request is sent.
     */
    public static void getPlayVideoUrlFromLetvCloud(final Context context,String userKey,
    		String userUnique,final String videoUnique,String vid,final String videoName, final BDVideoPartner.Callback callback,boolean IsPlayHd ,final int seek,String payer_name,String check_code) {
    	init(context);
    	DwVideoSignSDK.init(userKey, userUnique,videoUnique,vid,payer_name,check_code);
    	String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url =URL+params;
        Log.e(TAG, "======================"+URL);
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,1,callback,IsPlayHd,seek), new PlayURLListener(context, videoName,1,callback,IsPlayHd,seek));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, null);
    }

	
	
    /**
     * Same as the previous variant, but shows the caller-supplied dialog, or the default one when
     * that is null.
     */
    public static void getPlayVideoUrlFromLetvCloud(Context context,String userKey,
    		String userUnique,String videoUnique,String vid,final String videoName,ProgressDialog mProgressBar, final BDVideoPartner.Callback callback,boolean IsPlayHd ,final int seek,String payer_name,String check_code){
    	init(context);
    	DwVideoSignSDK.init(userKey, userUnique,videoUnique,vid,payer_name,check_code);
        String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url = URL+params;
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,1,callback,IsPlayHd,seek), new PlayURLListener(context, videoName,1,callback,IsPlayHd,seek));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, mProgressBar);
    }
    
    
    /**
     * Fullest variant: access point, caller dialog, callback, HD flag, seek and payment fields are
     * all passed through.
     */
    public static void getPlayVideoUrlFromDwCloud(Context context,String userKey,
    		String userUnique,String videoUnique,String vid,final String videoName,int AccessPoint,ProgressDialog mProgressBar, final BDVideoPartner.Callback callback,boolean IsPlayHd ,final int seek,String payer_name,String check_code){
    	init(context);
    	DwVideoSignSDK.init(userKey, userUnique,videoUnique,vid,payer_name,check_code);
        String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url = URL+params;
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,AccessPoint,callback,IsPlayHd,seek), new PlayURLListener(context, videoName,AccessPoint,callback,IsPlayHd,seek));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, mProgressBar);
    }
    
    /**
     * Same as the variant above but without a caller dialog, so a default spinner is always built.
     */
    public static void getPlayVideoUrlFromDwCloud(Context context,String userKey,
    		String userUnique,String videoUnique,String vid,final String videoName,int AccessPoint, final BDVideoPartner.Callback callback,boolean IsPlayHd,final int seek ,String payer_name,String check_code){
    	init(context);
    	DwVideoSignSDK.init(userKey, userUnique,videoUnique,vid,payer_name,check_code);
        String params = DwVideoSignSDK.signForParams(DwVideoSignSDK.commonParams());
        String url = URL+params;
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new PlayURLListener(context, videoName,AccessPoint,callback,IsPlayHd,seek), new PlayURLListener(context, videoName,AccessPoint,callback,IsPlayHd,seek));
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONNECT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        showProgressDialog(context, null);
    }
    /**
     * 
     * playVideoByT5CyberPlayer:(使用T5平台的视频播放器).
     *
     * @param activity
     * @param playUrl
     */
    public static void playVideoByT5CyberPlayer(Context activity,String playUrl){
    	// Starts the player activity named on the intent, with the URL as intent data. NEW_TASK
    	// lets a non-Activity context start it. A missing player app or any other error is only
    	// logged, so the caller gets no sign of failure.
    	try {
			//播放视频
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(playUrl);
			it.setClassName("com.baidu.cyberplayer.engine", "com.baidu.cyberplayer.engine.PlayingActivity");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.setData(uri);
			activity.startActivity(it);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "Play ActivityNotFoundException");
		} catch (Exception e) {
			Log.e(TAG, "Play Exception");
		}
		
    }
    

	/**
	 * 
	 * @Description: 获取播放地址请求的成功和失败监听，解析播放地址并通知 OnLoadPlayURLListener
	 */
public  static class PlayURLListener implements Response.Listener, Response.ErrorListener {

    	/**
    	 * Context used for hiding the dialog and for toasts; ap, callback, isPlayHd and seek are
    	 * kept from the fetch call that created this handler.
    	 */
    	private Context context;
    	private int ap;
		private String videoName;
		private BDVideoPartner.Callback callback;
		private boolean isPlayHd;
		private int seek;
         /**
          * Used by fetch calls without playback options, so callback stays null, isPlayHd false
          * and seek 0.
          */
         public  PlayURLListener(Context con,String videoName,int ap) {
        	 this.context = con;
        	 this.ap=ap;
        	 this.videoName=videoName;
        }
         
         /**
          * Used by fetch calls that pass playback options; all six values are stored on the
          * instance.
          */
         public  PlayURLListener(Context con,String videoName,int ap,BDVideoPartner.Callback callbac,boolean IsPlayHd,final int seek) {
        	 this.context = con;
        	 this.ap=ap;
        	 this.videoName=videoName;
        	 this.callback=callbac;
        	 this.isPlayHd=IsPlayHd;
        	 this.seek=seek;
        }

        /**
         * Runs on a network or HTTP failure once Volley's retries are spent. The listener is told
         * first, then the dialog is hidden and a toast is shown.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        	if(onLoadPlayURLListener!=null){
        		onLoadPlayURLListener.onLoadFailed("errorMsg");
        	}
        	dismissProgressDialog(context);
        	showErrorMessage(context,"获取视频地址失败");
        }

		/**
		 * Volley's raw Listener delivers an Object. A non-null reply is cast to JSONObject and
		 * parsed, and a failed cast is caught and only printed. A null reply reports failure but
		 * leaves the dialog showing.
		 */
		@Override
		public void onResponse(Object arg0) {
			try {
				if(arg0!=null){
					onResponse((JSONObject)arg0);
				}else{
					showErrorMessage(context,"获取视频地址失败");
					if(onLoadPlayURLListener!=null){
		        		onLoadPlayURLListener.onLoadFailed("errorMsg: video info is null");
		        	}
				}
			} catch (Exception e) {
					e.printStackTrace();
			}
		}

		/**
		 * Reads code and, for 1, looks up result.items and the four quality keys.
		 * EVideoQuality.name() returns the label, so the keys are 350, 1000, 1300 and yuanhua. Any
		 * other code, or any exception while parsing, shows a toast and reports failure.
		 */
		public void onResponse(JSONObject object) {
			try {
					//判断代码是否成功
					dismissProgressDialog(context);
					// A missing or non-numeric code becomes -1 and takes the failure branch.
					int code = object.optInt("code", -1);
					String msg = object.optString("message");
					if(code==1){
						// data 或 video_list 为空时，下面的调用抛出异常，由 catch 通知失败
						JSONObject data=	object.optJSONObject("result");
						if(data==null){
							String errMsg="data为空";
							showErrorMessage(context,errMsg);
						}
						JSONObject videoList=data.optJSONObject("items");
						if(videoList==null){
							String errMsg="video_list为空";
							showErrorMessage(context,errMsg);
						}
						//解析播放地址
						JSONObject  video_1=null,video_2=null,video_3=null,video_4=null;
						// isNull is true both for an absent key and for a JSON null, so either
						// case leaves the slot null; a value that is not an object also ends up
						// null through optJSONObject.
						if(!videoList.isNull(EVideoQuality.EV_350.name())){
							video_1=videoList.optJSONObject(EVideoQuality.EV_350.name());
						}
						if(!videoList.isNull(EVideoQuality.EV_1000.name())){
							video_2=videoList.optJSONObject(EVideoQuality.EV_1000.name());
						}
						if(!videoList.isNull(EVideoQuality.EV_1300.name())){
							video_3=videoList.optJSONObject(EVideoQuality.EV_1300.name());
						}
						if(!videoList.isNull(EVideoQuality.EV_YUANHUA.name())){
							video_4=videoList.optJSONObject(EVideoQuality.EV_YUANHUA.name());
						}
						
						// The toast does not stop parsing. With neither 350 nor 1000 present, the
						// listener is still told of success with whatever 1300 or yuanhua lists
						// exist, possibly an empty map.
						if(video_1==null && video_2==null){
							showErrorMessage(context, "视频正在转码中，无法获取地址，请稍候");
						}
						
						HashMap<String,VideoTranscode> videoHashMap=new HashMap<String,VideoTranscode>();
						// The keys passed to the listener are slot names, not quality labels:
						// items holding only 350 and yuanhua yield the keys video_1 and video_4.
						HashMap<String,ArrayList<String>> videoUrlsHashMap=new HashMap<String,ArrayList<String>>();
						if(video_1!=null){
							VideoTranscode videoTranscode=VideoTranscode.parseVideoTranscode(video_1);
							videoHashMap.put(EVideoQuality.EV_350.name(), videoTranscode);
							// A quality whose parsed result or transcode is null gets no URL list,
							// so the map holds only slots that have addresses.
							if(videoTranscode!=null && videoTranscode.transcode!=null){
								videoUrlsHashMap.put("video_1", videoTranscode.transcode.urlList);
							}
						}
						if(video_2!=null){
							VideoTranscode videoTranscode=VideoTranscode.parseVideoTranscode(video_2);
							videoHashMap.put(EVideoQuality.EV_1000.name(), videoTranscode);
							if(videoTranscode!=null && videoTranscode.transcode!=null){
								videoUrlsHashMap.put("video_2", videoTranscode.transcode.urlList);
							}
						}
						if(video_3!=null){
							VideoTranscode videoTranscode=VideoTranscode.parseVideoTranscode(video_3);
							videoHashMap.put(EVideoQuality.EV_1300.name(), videoTranscode);
							if(videoTranscode!=null && videoTranscode.transcode!=null){
								videoUrlsHashMap.put("video_3", videoTranscode.transcode.urlList);
							}
						}
						if(video_4!=null){
							VideoTranscode videoTranscode=VideoTranscode.parseVideoTranscode(video_4);
							videoHashMap.put(EVideoQuality.EV_YUANHUA.name(), videoTranscode);
							if(videoTranscode!=null && videoTranscode.transcode!=null){
								videoUrlsHashMap.put("video_4", videoTranscode.transcode.urlList);
							}
						}
						if(onLoadPlayURLListener!=null){
							onLoadPlayURLListener.onLoadSuccessed(videoUrlsHashMap);
						}
				   }else{
					    showErrorMessage(context,"获取视频地址失败");
					    if(onLoadPlayURLListener!=null){
			        		// The server's own message text is passed on as the failure reason.
			        		onLoadPlayURLListener.onLoadFailed(object.optString("message"));
			        	}
				   }
			   }catch (Exception e) {
					e.printStackTrace();
					showErrorMessage(context,"获取视频地址失败");
					if(onLoadPlayURLListener!=null){
		        		onLoadPlayURLListener.onLoadFailed("errorMsg: video info is null");
		        	} 
			}
			
		}
    }
    
  	/**
  	 * Receives the outcome of a fetch. On success it gets a map from slot names video_1 to video_4
  	 * to lists of URLs; on failure it gets a short reason string.
  	 */
  	public interface OnLoadPlayURLListener{
    	/**
    	 * 
    	 * onLoadSuccessed:(成功加载视频播放时地址).
    	 *
    	 * @param urls
    	 */
		public void onLoadSuccessed(Object urls);
    	/**
    	 * 
    	 * onLoadFailed:(加载视频播放出错).
    	 *
    	 * @param errMsg
    	 */
		public void onLoadFailed(Object errMsg);
    }
    
}
