/*
 * Collects playback and upload errors for video and audio content and sends them to a stats
 * endpoint in batches. Each reportError call runs on a new thread, appends one JSON record to a
 * list kept as a string in PreferenceService, and saves the list back while it holds fewer than
 * ERROR_FREQUENCY entries. Once the list reaches that size, reportToService posts it with the user
 * id, GUID, UA and device description. The stored list is cleared only when the server answers
 * 200.
 */
package com.duowan.lolbox.utils;

import android.os.Build;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.proto.ProDoLaunch;
import com.duowan.lolbox.service.PreferenceService;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理内容资源错误上报
 */
public class ContentReportUtil {
	
	public static final int EVENT_TYPE_VIDEO = 0;
	public static final int EVENT_TYPE_AUDIO = 1;

	public static final int ACTION_TYPE_PLAY = 0;
	public static final int ACTION_TYPE_UPLOAD = 1;
	
	public static final String HEADER_NAME = "Content-Type";
	public static final String HEADER_VALUE = "application/json";
	public static final String HEADER_GUID = "GUID";
	public static final String HEADER_UA = "UA";

	/**
	 * Batch size. Example: four stored records plus a new one make five, 5 < 5 is false, so all
	 * five are sent instead of stored.
	 */
	public static final int ERROR_FREQUENCY = 5;

	private static ContentReportUtil instance;
	private static PreferenceService prefSrv;

	private ContentReportUtil() {

	}

	public static ContentReportUtil getInstance() {
		if (instance == null) {
			instance = new ContentReportUtil();
		}
		return instance;
	}

	/**
	 * 记录报错信息
	 */
	public void reportError(int eventType,int actionType,String localPath,String error){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// prefSrv is static and fetched on the first report, so every later report
					// shares it.
					if(prefSrv==null) {
						prefSrv = PreferenceService.getInstance();
					}
					String errorInfoStr = prefSrv.getResourceErrorContent();
					JSONArray errorInfoArr;
					// A null or blank stored value starts a fresh list; a stored value that is not
					// valid JSON throws, and the new record is lost in the catch.
					if(errorInfoStr != null && errorInfoStr.trim().length()>0) {
						errorInfoArr = new JSONArray(errorInfoStr);
					} else {
						errorInfoArr = new JSONArray();
					}
					JSONObject errorInfo = new JSONObject();
					errorInfo.put("EventType", eventType);
					errorInfo.put("ActionType", actionType);
					errorInfo.put("Url", localPath==null?"":localPath);
					errorInfo.put("Error", error==null?"":error);
					errorInfoArr.put(errorInfo);
					if(errorInfoArr.length()<ERROR_FREQUENCY) {
						prefSrv.setResourceErrorContent(errorInfoArr.toString());
					} else {
						// If the upload fails, the stored string is not rewritten, so it keeps its
						// earlier records and the record just added is not kept.
						boolean ret = reportToService(errorInfoArr.toString());
						if(ret) {
							prefSrv.setResourceErrorContent("");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 记录异常或者错误信息
	 */
	public void reportError(int eventType,int actionType,String localPath,Exception e,String errorStr){
		// errorStr takes precedence over the exception; when both are null the error is recorded
		// as an empty string.
		String error = "";
		if(errorStr != null) {
			error = errorStr;
		} else if(e!=null){
			error = e.toString();
		}
		reportError(eventType,actionType,localPath,error);
	}
	
	/**
	 * 获取当前手机状态字符串
	 */
	private String loadPhoneStatus() {
		// Build.VERSION.SDK is the API level in string form.
		String status = "MODEL:" + Build.MODEL + "; "
				  + "SDK:" + Build.VERSION.SDK +"; "
				  + "RELEASE:" + Build.VERSION.RELEASE;
		return status;
	}
	/**
	 * 获取当前登陆的用户的YYuid
	 */
	private long getUserYyuid() {
		return ImClient.getYYuid();
	}
	
	/**
	 * 上传信息到服务器
	 */
	private boolean reportToService(String content) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("http://stats.example/stat");
			httpPost.setHeader(HEADER_NAME, HEADER_VALUE);
			httpPost.setHeader(HEADER_GUID, ProDoLaunch.getGuidHex());
			httpPost.setHeader(HEADER_UA, CommonUtils.getUA());
			
			long yyuid = getUserYyuid();
			// The body is one JSON object; "content" holds the batch as a JSON string, not a
			// nested array, because reportError passes errorInfoArr.toString().
			JSONObject json = new JSONObject();
			json.put("yyuid", yyuid);
			json.put("content", content);
			json.put("phoneState", loadPhoneStatus());
			StringEntity entity = new StringEntity(json.toString());
			DWLogPrint.debug("report content: " + json.toString());
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			// Only status 200 counts as delivered; any other status or any exception returns
			// false, so the caller keeps the stored list.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return false;
	}

}
