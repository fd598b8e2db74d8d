/*
 * Connects page calls to the shenqu and camera cores. invoke() maps five method names to
 * IApiMethod fields, and unknown names return an empty string. webToServer, requestUseCamera and
 * releaseVideoStatus store the page's callback in one static ShenquResponse, then return a default
 * ResultData at once. ShenquResponse registers with CoreManager when created and later forwards
 * core events — activity JSON, camera permission and video release status — to whichever callback
 * was stored last. getCurrentResId answers synchronously, and popWebViewController asks the shenqu
 * core to open a page from a url and title.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.camera.ICameraCore;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenQuDataModule implements IApiModule {
	public static final String MODULE_NAME = "shenqu";

	private static ShenQuDataModule _Instance = null;
	/**
	 * Shared by every method of this module and created by getInstance(); it holds the single
	 * callback that receives core events.
	 */
	private static ShenquResponse shenquResponse = null;

	// 获取视频播放状态
	private IApiMethod releaseVideoStatus = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			// getInstance() creates and registers the responder on first use, so event delivery
			// starts no later than the first call to a callback-taking method.
			ShenquResponse shenquResponse = getInstance();
			ResultData resultData = new ResultData();

			MLog.info("releaseVideoStatus", "releaseVideoStatus invoke ");

			// A null callback leaves any earlier stored callback in place, so later events can
			// still reach a previous page's callback.
			if (responseCallback != null) {
				shenquResponse.setJsCallBack(responseCallback);
			}
			return JsonParser.toJson(resultData);
		}
	};

	// 请求使用摄像头
	private IApiMethod requestUseCamera = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			ShenquResponse shenquResponse = getInstance();
			ResultData resultData = new ResultData();

			MLog.info("requestUseCamera", "requestUseCamera invoke ");

			ICameraCore cameraCore = CoreManager.getCore(ICameraCore.class);
			if (cameraCore != null) {
				// The answer arrives later through ShenquResponse.onGetAnchorCanUseCamera, which
				// uses the callback stored just below.
				cameraCore.requestAnchorCanUseCamera();
			}

			if (responseCallback != null) {
				shenquResponse.setJsCallBack(responseCallback);
			}
			return JsonParser.toJson(resultData);
		}
	};

	// 网页传递数据到服务端
	private IApiMethod webDataToServer = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			ShenquResponse shenquResponse = getInstance();
			ResultData resultData = new ResultData();

			MLog.info("ShenquDetailFragment", "webDataToServer param == "
					+ params);

			IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
			if (shenquCore != null) {
				// The raw params string is sent unchanged. The reply comes back through
				// onQueryActivityJSONStr to the stored callback.
				shenquCore.reqActivityJSONReq(params);
			}

			if (responseCallback != null) {
				shenquResponse.setJsCallBack(responseCallback);
			}
			return JsonParser.toJson(resultData);
		}
	};

	// 客户端查询当前神曲Id
	private IApiMethod getCurrentResId = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			// Stays 0 when the shenqu core is unavailable, so the page receives 0 rather than an
			// error.
			long shenquId = 0;

			IShenquCore shenquCore = CoreManager.getCore(IShenquCore.class);
			if (shenquCore != null) {
				shenquId = shenquCore.getCurrentShenquId();
			}

			MLog.info("ShenquDetailFragment", "getCurrentResId shenquId = "
					+ shenquId);
			return JsonParser.toJson(shenquId);
		}
	};

	// webviewcontroller的浮层管理 跳转
	private IApiMethod popWebViewController = new IApiMethod() {
		@Override
		public String invoke(String params, IJSCallback responseCallback) {
			ResultData resultData = new ResultData();

			MLog.info("ShenquDetailFragment", "popWebViewController param == "
					+ params);

			if (params != null) {
				try {
					JSONObject jsonObj = new JSONObject(params);
					// A missing url or title key makes get throw JSONException, which is caught
					// below, so no page is opened. A default ResultData is still returned.
					String url = (String) jsonObj.get("url");
					String title = (String) jsonObj.get("title");
					MLog.info("ShenquDetailFragment",
							"popWebViewController url == " + url);
					MLog.info("ShenquDetailFragment",
							"popWebViewController title == " + title);
					IShenquCore shenquCore = CoreManager
							.getCore(IShenquCore.class);
					if (shenquCore != null) {
						shenquCore.startBannerActivity(title, url);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return JsonParser.toJson(resultData);
		}
	};

	private ShenQuDataModule() {
	}

	/**
	 * Being static synchronized, this method shares the class lock with sharedInstance(), so only
	 * one responder is ever created and registered.
	 */
	public synchronized static ShenquResponse getInstance() {
		if (shenquResponse == null) {
			shenquResponse = new ShenquResponse();
		}
		return shenquResponse;
	}

	public Map<String, Long> channleInfoMap = new HashMap<>();

	public synchronized static ShenQuDataModule sharedInstance() {
		if (_Instance == null) {
			_Instance = new ShenQuDataModule();
		}
		return _Instance;
	}

	@Override
	public String moduleName() {
		return MODULE_NAME;
	}

	@Override
	public void release() {

	}

	@Override
	public String invoke(String methodName, String params,
			IJSCallback responseCallback) {
		// An empty string is what the page receives for any method name not listed below.
		String returnValue = "";
		if ("webToServer".equals(methodName)) {
			returnValue = webDataToServer.invoke(params, responseCallback);
		} else if ("getCurrentResId".equals(methodName)) {
			returnValue = getCurrentResId.invoke(params, responseCallback);

			MLog.info("ShenquDetailFragment",
					"getCurrentResId.invoke returnValue=" + returnValue);

		} else if ("popWebViewController"
				.equals(methodName)) {
			returnValue = popWebViewController.invoke(params, responseCallback);
		} else if ("requestUseCamera"
				.equals(methodName)) {
			returnValue = requestUseCamera.invoke(params, responseCallback);
		} else if ("releaseVideoStatus"
				.equals(methodName)) {
			returnValue = releaseVideoStatus.invoke(params, responseCallback);
		}

		return returnValue;
	}

	/**
	 * 神曲
	 * 
	 */
	static class ShenquResponse {
		/**
		 * A single slot: each setJsCallBack call replaces the previous callback, so only the most
		 * recent caller receives events.
		 */
		private IJSCallback jsCallBack;

		public void setJsCallBack(IJSCallback callback) {
			jsCallBack = callback;
		}

		private ShenquResponse() {
			// Registering with CoreManager is what makes the @CoreEvent methods below receive
			// shenqu and camera events.
			CoreManager.addClient(this);
		}

		@CoreEvent(coreClientClass = IShenquClient.class)
		public void onQueryActivityJSONStr(String jsonStr) {

			MLog.info("ShenquDetailFragment",
					"ShenQuDataModule ShenquResponse jsonStr == " + jsonStr);
			MLog.info("ShenquDetailFragment", "ShenQuDataModule jsCallBack == "
					+ jsCallBack);
			if (jsCallBack != null) {
				// The activity string is passed through JsonParser, and the callback is kept, so
				// later activity events also reach it.
				jsCallBack.invokeCallback(JsonParser.toJson(jsonStr));
			}
		}

		@CoreEvent(coreClientClass = ICameraClient.class)
		public void onGetAnchorCanUseCamera(int can, String reason) {
			if (jsCallBack != null) {
				jsCallBack
						.invokeCallback(JsonParser.toJson("{\"flag\":" + can
								+ "}"));
				// Clearing the slot means no further event reaches this callback until a new call
				// stores one.
				jsCallBack = null;
			}
		}

		@CoreEvent(coreClientClass = ICameraClient.class)
		public void videoReleaseStatus(boolean status) {
			MLog.debug(this, "ShenquResponse videoReleaseStatus status = "
					+ status);
			if (jsCallBack != null) {
				// For status = true the page receives the serialized text {"status":true}, and the
				// callback stays stored for later events.
				jsCallBack.invokeCallback(JsonParser
						.toJson("{\"status\":" + status + "}"));
			}
		}

	}
}
