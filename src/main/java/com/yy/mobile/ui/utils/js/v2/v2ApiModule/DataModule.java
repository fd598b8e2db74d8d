/*
 * Exposes named data operations to web page script. invoke matches the method name string and
 * hands the parameter string and the script callback to one IApiMethod field, then returns that
 * field's string. Most operations answer at once with a JSON string. Following an anchor, the red
 * diamond balance and message centre counts instead start a core request and push the answer
 * through the callback when a core event arrives later. The module registers itself with
 * CoreManager when it is built, so annotated handlers such as onQueryRedDiamondAmount receive
 * events, and release unregisters it. Channel ids saved by quitChannel in channleInfoMap are used
 * by a later joinChannel, and both leave and join run on the main thread through mHandler.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.YYApp;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigType;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.im.IImFriendClient;
import com.garvato.core.im.IImFriendCore;
import com.garvato.core.im.IImGroupCore;
import com.garvato.core.im.ImFriendInfo;
import com.garvato.core.im.ImGroupInfo;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.FollowResult;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each operation is a field holding an IApiMethod, so the name-to-operation table lives in invoke
 * and the fields share the module's handler, map and host callback.
 */
public class DataModule implements IApiModule {
	public static final String MODULE_NAME = "data";
	private static final int NotificationID_CarrierDataTrafficPackageSubscribeStateChanged = 4097;

	/**
	 * Holds the timeout for the most recent follow request. It is shared across calls so that a
	 * new request, or the subscribe result, can cancel it through mHandler.removeCallbacks.
	 */
	private Runnable followAnchorRunnable;

	/**
	 * Filled by quitChannel with string values under "topSid", "subSid" and "templateId".
	 * joinChannel reads these keys inside a runnable on the main thread and clears the map
	 * afterwards, so an empty map means there is nothing to rejoin.
	 */
	public Map<String,String> channleInfoMap = new HashMap<String, String>();

	/**
	 * Bound to the main looper, so posted work (channel leave and join, the follow timeout) runs
	 * on the UI thread whichever thread calls invoke.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Without a host callback, mCallback stays null. getWebCache then returns "", and
	 * updateWebCache, webDataToServer and addClientEventListener complete without reaching the
	 * host.
	 */
	public DataModule() {
		CoreManager.addClient(this);
	};

	/**
	 * The callback is stored before registration, and registration is what lets
	 * onQueryRedDiamondAmount receive IPayClient events.
	 */
	public DataModule(IDataCallback callback) {
		mCallback = callback;
		CoreManager.addClient(this);
	};

	/**
	 * These are host hooks. onActWebData receives the raw webDataToServer parameter, getWebCache
	 * and updateWebCache back the key-value cache operations, and registerCallBackEvent links an
	 * event id string to a script callback.
	 */
	public static interface IDataCallback {
		public void onActWebData(String json);
		public String getWebCache(String key);
		public void updateWebCache(String key, String value);
		public void registerCallBackEvent(String eventId, IApiModule.IJSCallback callback);
	};

	@Override
	public String moduleName() {
		return MODULE_NAME;
	}

	@Override
	public void release() {
		// Stops event delivery to this module. The temporary clients created by followAnchor and
		// by the message centre query are separate objects; they remove themselves when their
		// event arrives, or on the follow timeout.
		CoreManager.removeClient(this);
	}

	@Override
	public String invoke(String method, String param, final IApiModule.IJSCallback callback) {
		String returnValue = "";
		if ("getImei".equals(method)) {
			returnValue = getImei.invoke(param, callback);
		} else if ("sendCommand".equals(method)) {
			returnValue = sendCommand.invoke(param, callback);
		} else if ("registerCommand".equals(method)) {
			returnValue = registerCommand.invoke(param, callback);
		} else if ("unRegisterAllCommandWithRespondID".equals(method)) {
			returnValue = unRegisterAllCommandWithRespondID.invoke(param, callback);
		} else if ("getMac".equals(method)) {
			returnValue = getMac.invoke(param, callback);
		} else if ("getYYVersion".equals(method)) {
			returnValue = getYYVersion.invoke(param, callback);
		} else if ("getChannelSource".equals(method)) {
			returnValue = getChannelSource.invoke(param, callback);
		} else if ("sendGift".equals(method)) {
			returnValue = sendGift.invoke(param, callback);
		} else if ("isLogined".equals(method)) {
			returnValue = isLogined.invoke(param, callback);
		} else if ("myUid".equals(method)) {
			returnValue = myUid.invoke(param, callback);
		} else if ("myImid".equals(method)) {
			returnValue = myImid.invoke(param, callback);
		} else if ("webTicket".equals(method)) {
			returnValue = webTicket.invoke(param, callback);
		} else if ("webDataToServer".equals(method)) {
			returnValue = webDataToServer.invoke(param, callback);
		} else if ("videoPlayCtrl".equals(method)) {
			returnValue = videoPlayCtrl.invoke(param, callback);
		} else if ("quitChannel".equals(method)) {
			returnValue = quitChannel.invoke(param, callback);
		} else if ("joinChannel".equals(method)) {
			returnValue = joinChannel.invoke(param, callback);
		} else if ("queryFreeGift".equals(method)) {
			returnValue = queryFreeGift.invoke(param, callback);
		} else if ("getChannelTopASid".equals(method)) {
			returnValue = getChannelTopASid.invoke(param, callback);
		} else if ("getChannelTopSid".equals(method)) {
			returnValue = getChannelTopSid.invoke(param, callback);
		} else if ("getChannelSubSid".equals(method)) {
			returnValue = getChannelSubSid.invoke(param, callback);
		} else if ("getChannelTopMicUid".equals(method)) {
			returnValue = getChannelTopMicUid.invoke(param, callback);
		} else if ("isInGroup".equals(method)) {
			returnValue = isInGroup.invoke(param, callback);
		} else if ("isMyFriend".equals(method)) {
			returnValue = isMyFriend.invoke(param, callback);
		} else if ("postNotification".equals(method)) {
			returnValue = postNotification.invoke(param, callback);
		} else if ("friendList".equals(method)) {
			returnValue = friendList.invoke(param, callback);
		} else if ("uploadFileToBS2".equals(method)) {
			returnValue = uploadFileToBS2.invoke(param, callback);
		} else if ("updateWebCache".equals(method)) {
			returnValue = updateWebCache.invoke(param, callback);
		} else if ("getWebCache".equals(method)) {
			returnValue = getWebCache.invoke(param, callback);
		} else if ("toThumbnailBase64".equals(method)) {
			returnValue = toThumbnailBase64.invoke(param, callback);
		} else if ("followAnchor".equals(method)) {
			returnValue = setFollowAnchor.invoke(param, callback);
		}else if("turnTableLottery".equals(method)){
			returnValue = turnTableLottery.invoke(param, callback);
		}else if ("getRedDiamondBalance".equals(method)) {
			returnValue = getRedDiamondBalance.invoke(param, callback);
		}
		else if("weekCardBuySuccess".equals(method)){
			returnValue = weekCardBuySuccess.invoke(param, callback);
		}else if("getMessageCenterCountByClassifyId".equals(method)){
			returnValue = getMessageCenterCountByClassifyId.invoke(param, callback);
		}
		else if("persistWebData".equals(method)){
			returnValue = persistWebData.invoke(param, callback);
		}
		else if("getWebDataFromDisk".equals(method)){
			returnValue = getWebDataFromDisk.invoke(param, callback);
		}
		else if("transmitData".equals(method)){
			returnValue = transmitData.invoke(param, callback);
		}else if ("getLianyunType".equals(method)) {
			returnValue = getLianyunType.invoke(param, callback);
		}
		return returnValue;
	}

	private IApiMethod transmitData= new IApiMethod() {
		@Override
		public String invoke(String data, IJSCallback callback) {
			// Broadcasts the raw string to registered IImFriendClient listeners under the event
			// name "transmitData", then replies with a default ResultData.
			CoreManager.notifyClients(IImFriendClient.class, "transmitData", data);
			// Only the payload length is logged: for example 42 for a 42-character string, or "0"
			// when data is null.
			MLog.info("transmitData", "data = " + ((data != null) ? data.length() : "0"));
			return JsonParser.toJson(new ResultData());

		}
	};

	private IApiMethod addClientEventListener =new  IApiMethod() {
		@Override
		public String invoke(String eventId, IJSCallback callback) {
			MLog.info(this, "shobal addClientEventListener");
			ResultData result = new ResultData();
			try {
				if (!FP.empty(eventId)) {
					// The parameter is a JSON object, not a bare id. For example {"eventId":7}
					// registers the callback under "7", while a missing or non-positive eventId
					// registers nothing and still returns success.
					JSONObject jsonObject = new JSONObject(eventId);
					int eventNo = jsonObject.optInt("eventId");
					MLog.info(this, "shobal addClientEventListener eventId="+eventNo);
					if (eventNo > 0 && mCallback != null) {
						mCallback.registerCallBackEvent(String.valueOf(eventNo), callback);
					}
				}
			} catch (Throwable t) {
				MLog.error(this, "stop invoke addClientEventListener,invalid context.error=" + t);
				result.code = -1;
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod setFollowAnchor = new IApiMethod() {
		@Override
		public String invoke(final String param, final IJSCallback callback) {
			MLog.info("zy", "call method setFollowAnchor");
			ResultData result = new ResultData();
			try {
				JSONObject jsonObject = new JSONObject(param);
				// optLong gives 0 when the key is missing or not numeric, so an absent anchorID is
				// rejected by the zero check below.
				final long anchorID = jsonObject.optLong("anchorID");
				if (anchorID == 0) {
					result.code = -1;
					result.msg = "anchorID is null";
					return JsonParser.toJson(result);
				}
				final FollowResult followResult = new FollowResult();
				Context context = BasicConfig.getInstance().getAppContext();
				if (!NetworkUtils.isNetworkStrictlyAvailable(context)) {
					followResult.result = 0;
					followResult.error = "follow failure network is unavailable";
					String jsonString = JsonParser.toJson(followResult);
					// The JSON is wrapped in single quotes so the callback receives it as a script
					// string literal. The subscribe handler and the timeout use the same
					// convention.
					callback.invokeCallback("'" + jsonString + "'");
					return "";
				}
				// This anonymous client captures anchorID, followResult and callback. After
				// addClient, its annotated method receives ISubscribeClient subscribe results.
				final Object client = new Object() {
					@CoreEvent(coreClientClass = ISubscribeClient.class)
					public void onSubscribeResult(long uid, boolean result,
							String errMsg) {
						// The client unregisters itself and cancels the pending timeout before
						// checking the uid, so the first subscribe event it sees ends the wait.
						CoreManager.removeClient(this);
						if (followAnchorRunnable != null) {
							mHandler.removeCallbacks(followAnchorRunnable);
						}
						// Only a result for this anchor is reported. A true result gives result 1
						// with an empty error, and false gives 0 with "follow failure".
						if (anchorID == uid) {
							if (result) {
								followResult.result = 1;
								followResult.error = "";
							} else {
								followResult.result = 0;
								followResult.error = "follow failure";
							}
							String jsonString = JsonParser
									.toJson(followResult);
							MLog.info("zy", "followResult==" + jsonString);
							callback.invokeCallback("'" + jsonString + "'");
						}
					}
				};
				// Removing before adding keeps the client registered only once.
				CoreManager.removeClient(client);
				CoreManager.addClient(client);
				// Only one follow timeout is kept: any pending timeout from an earlier call is
				// cancelled before this request is sent.
				if (followAnchorRunnable != null) {
					mHandler.removeCallbacks(followAnchorRunnable);
				}
				CoreFactory.getCore(ISubscribeCore.class)
						.subscribe(anchorID);
				// If no subscribe result arrives, this runnable unregisters the client and reports
				// result 0 with a timeout message.
				followAnchorRunnable = new Runnable() {
					@Override
					public void run() {
						CoreManager.removeClient(client);
						followResult.result = 0;
						followResult.error = "follow failure,time out ";
						String jsonString = JsonParser.toJson(followResult);
						callback.invokeCallback("'" + jsonString + "'");
					}
				};
				// The timeout fires 5000 ms, that is 5 seconds, after the subscribe request unless
				// the handler cancels it first.
				mHandler.postDelayed(followAnchorRunnable, 5000);
			} catch (Throwable t) {
				// Any throwable, such as a JSONException from a malformed param, becomes code -1
				// carrying the exception message.
				result.code = -1;
				result.msg = t == null ? "" : t.getMessage();
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod toThumbnailBase64 = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			MLog.info("DataModule", "[toThumbnailBase64].param=" + param);

			try {
				JSONObject jsonObject = new JSONObject(param);
				int localMediaType = jsonObject.optInt("type");//1:视频  2：图片
				// getJSONArray throws when "uris" is missing or not an array, which lands in the
				// catch with code -1. The length check handles an empty array.
				JSONArray jsonArr = jsonObject.getJSONArray("uris");
				if (jsonArr == null || jsonArr.length() == 0) {
					result.code = -1;
					result.msg = "jsonArray is null";
					return JsonParser.toJson(result);
				}

				JSONArray tmpJsonArr = new JSONArray();//用来保存数据
				// Any type other than 1 or 2 adds nothing, so the method ends with the default
				// ResultData JSON.
				switch (localMediaType) {

					case 1://1:视频
						for (int i = 0; i < jsonArr.length(); i++) {
							jsonObject = jsonArr.getJSONObject(i);
							String localuri = jsonObject.optString("uri");
							jsonObject = WebViewFragment.handleVideoThumbnailToBase64(localuri);
							if (jsonObject != null) {
								tmpJsonArr.put(jsonObject);
							}
						}
						break;

					case 2://2：图片
						for (int i = 0; i < jsonArr.length(); i++) {
							jsonObject = jsonArr.getJSONObject(i);
							String localuri = jsonObject.optString("uri");
							jsonObject = WebViewFragment.handleImgThumbnailToBase64(localuri);
							if (jsonObject != null) {
								tmpJsonArr.put(jsonObject);
							}
						}
						break;
				}

				// Null results from the helpers are skipped. For example, three uris of which two
				// yield thumbnails return an array of two objects, while zero yields fall back to
				// the default ResultData JSON rather than an empty array.
				if (tmpJsonArr.length() > 0) {
					MLog.info("toThumbnailBase64", "[ReturnBase64ImgToWeb].imgSizes=" + tmpJsonArr.length());
					return tmpJsonArr.toString();
				}
			} catch (Throwable t) {
				result.code = -1;
				result.msg = t == null ? "" : t.getMessage();
				MLog.error(this, "[WebInterface].[DataModule].[toThumbnailBase64] error=" + result.msg);
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod getWebCache = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			try {
				if (mCallback != null && !FP.empty(param)) {
					JSONObject jsonObject = new JSONObject(param);
					// optString gives "" when "key" is absent, so the host is then asked for the
					// key "".
					String result = mCallback.getWebCache(jsonObject.optString("key"));
					MLog.info(this, "[DataModule].getWebCache key=" + jsonObject.optString("key") + ",value=" + result);
					return result;
				}
			} catch (Throwable t) {
				MLog.error("DataModule", "[getWebCache].error=" + t);
			}
			return "";
		}
	};

	private IApiMethod updateWebCache = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			try {
				JSONObject pramObj = new JSONObject(param);
				Iterator<String> it = pramObj.keys();
				if (it != null) {
					while(it.hasNext()) {
						String key = it.next();
						if (mCallback != null) {
							mCallback.updateWebCache(key, pramObj.optString(key));
						}
					}
				}
			} catch (Throwable t) {
				result.code = -1;
				result.msg = t == null ? "" : t.getMessage();
				MLog.error(this, "[WebInterface].[DataModule].[setWebCache] error=" + t);
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod uploadFileToBS2 = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			try {
				JSONObject jsonParam = new JSONObject(param);
				// An empty object {} is rejected with code -1 and "param is null".
				if (jsonParam == null || jsonParam.length() <= 0) {
					MLog.warn(this, "[uploadToBS2SingleFile] param is null");
					result.code = -1;
					result.msg = "param is null";
					return JsonParser.toJson(result);
				}

				// id
				String fileId = jsonParam.optString("fileId", "");

				// token
				String postToken = jsonParam.optString("postToken", "");
				String putToken = jsonParam.optString("putToken", "");
				String getToken = jsonParam.optString("getToken", "");

				// config
				String localFileName = jsonParam.optString("localFileName", "");
				String bucketName = jsonParam.optString("bucketName", "");
				String fileType = jsonParam.optString("fileType", "");
				String remoteFileName = jsonParam.optString("remoteFileName", "");

				// postToken, localFileName, bucketName, fileType and remoteFileName must all be
				// non-empty. fileId, putToken and getToken may be absent because they default to
				// "".
				if (FP.empty(postToken) || FP.empty(localFileName) || FP.empty(bucketName) || FP.empty(fileType) || FP.empty(remoteFileName)) {
					MLog.warn(this, "[uploadToBS2SingleFile] Missing Parameters,jsonParam=" + jsonParam.toString());
					result.code = -1;
					result.msg = "Missing Parameters";
					return JsonParser.toJson(result);
				}

			} catch (Throwable t) {
				MLog.error("shobal", "[WebInterface].[DataModule].[uploadFileToBS2] error=" + (t == null ? "null" : t.getMessage()));
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod isInGroup = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			String result = "0";
			try {
				JSONObject jsonObject = new JSONObject(param);
				// getLong throws when "aliasid" is missing or not numeric; the catch logs this and
				// the reply stays "0".
				long groupAliasId = jsonObject.getLong("aliasid");
				ImGroupInfo myGroup = CoreFactory.getCore(IImGroupCore.class)
						.getGroupInfoByAliasId(groupAliasId);
				if (myGroup != null
						&& CoreFactory.getCore(IImGroupCore.class)
								.isMyGroupOrFolder(myGroup.groupId,
										myGroup.folderId)) {
					result = "1";
				} else {
					result = "0";
				}
			} catch (Exception e) {
				MLog.error(
						"shobal",
						"[WebInterface].[DataModule].[isInGroup] error="
								+ (e == null ? "null" : e.getMessage()));
			}
			return result;
		};
	};

	private IApiMethod isMyFriend = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			String result = "0";
			try {
				JSONObject jsonObject = new JSONObject(param);
				long uid = jsonObject.getLong("uid");
				ImFriendInfo imFriendInfo = CoreFactory.getCore(
						IImFriendCore.class).getFriendInfo(uid);
				if (imFriendInfo != null
						&& CoreFactory.getCore(IImFriendCore.class)
								.isMyFriend(uid))
					result = "1";
				else
					result = "0";
			} catch (Exception e) {
				MLog.error(
						"shobal",
						"[WebInterface].[UiModule].[isMyFriend] error="
								+ (e == null ? "null" : e.getMessage()));
			}
			return result;
		};
	};

	private IApiMethod getChannelTopASid = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			String result = "0";
			if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
				ChannelInfo cInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
				if (cInfo != null) {
					result = String.valueOf(cInfo.topASid);
				}
			}
			return result;
		}
	};

	private IApiMethod getChannelTopSid = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			String result = "0";
			if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
				ChannelInfo cInfo = CoreManager.getChannelLinkCore()
						.getCurrentChannelInfo();
				if (cInfo != null) {
					result = String.valueOf(cInfo.topSid);
				}
			}
			return result;
		}
	};

	private IApiMethod getChannelSubSid = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			String result = "0";
			if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
				ChannelInfo cInfo = CoreManager.getChannelLinkCore()
						.getCurrentChannelInfo();
				if (cInfo != null) {
					result = String.valueOf(cInfo.subSid);
				}
			}
			return result;
		}
	};

	private IApiMethod getChannelTopMicUid = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			String result = "0";
			if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
				long topMicid = CoreManager.getChannelLinkCore()
						.getCurrentTopMicId();
				result = String.valueOf(topMicid);
			}
			return result;
		}
	};

    private IApiMethod quitChannel = new IApiMethod() {
        @Override
        public String invoke(String param, IJSCallback callback) {
            ResultData result = new ResultData();
            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
				ChannelInfo cInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
				if (cInfo !=null && channleInfoMap != null) {
					channleInfoMap.put("topSid",String.valueOf(cInfo.topSid));
					channleInfoMap.put("subSid",String.valueOf(cInfo.subSid));
					// The template id is saved as well, so the rejoin can use it. joinChannel
					// falls back to the current template only when this key is absent.
					String templateId =  CoreManager.getChannelLinkCore().getTemplateId();
					channleInfoMap.put("templateId",templateId);
				}
				// The leave is posted, so it runs on the main thread after this method has already
				// returned success. It is posted even when channel info was null and no ids were
				// saved.
				if (mHandler != null)
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							CoreManager.getChannelLinkCore().leaveChannel();
						}
					});
            }
            return JsonParser.toJson(result);
        }
    };

	private IApiMethod joinChannel = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			try {
				if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel && channleInfoMap != null && !channleInfoMap.isEmpty()) {
					JSONObject pramObj = new JSONObject(param);
					// isNull is true for an absent key as well as a JSON null, so "from" becomes
					// "" in both cases.
					final String from = pramObj.isNull("from") ?  "" : pramObj.getString("from");
					if (channleInfoMap.containsKey("topSid") && channleInfoMap.containsKey("subSid")) {

						if (mHandler != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {

									// The map is read when the runnable runs, not when it is
									// posted, so it sees whatever the map holds at that moment.
									String topSid = channleInfoMap.get("topSid");
									String subSid = channleInfoMap.get("subSid");
									String templateId = null;
									if (channleInfoMap.containsKey("templateId")) {
										templateId = channleInfoMap.get("templateId");
									} else {
										templateId = CoreManager.getChannelLinkCore().getTemplateId();
									}

									// The saved decimal strings are turned back into longs through
									// StringUtils.safeParseLong. The extend info comes from the
									// channel core at join time.
									CoreManager.getChannelLinkCore().joinChannel(StringUtils.safeParseLong(topSid), StringUtils.safeParseLong(subSid), templateId, from, CoreManager.getChannelLinkCore().getExtendInfo());
									// Clearing means later joinChannel calls skip rejoining until
									// quitChannel saves ids again.
									channleInfoMap.clear();
								}
							});
						}
					}
				}
			} catch (Exception e) {
				MLog.error(this, "joinChannel invoke fail");
				result.code = -1;
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod videoPlayCtrl = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			try {
				JSONObject pramObj = new JSONObject(param);
				if (pramObj.get("playState").equals("play")) {
					MLog.info(this, "shobal play param="+param);
					CoreManager.getMediaCore().switchVoice(true);
				} else if (pramObj.get("playState").equals("stop")) {
					MLog.info(this, "shobal stop param="+param);
					CoreManager.getMediaCore().switchVoice(false);
				}
			} catch (Exception e) {
				MLog.error(this, "VideoPlayCtrl invoke fail");
				result.code = -1;
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod webDataToServer = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			if (mCallback != null) {
				mCallback.onActWebData(param);
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod webTicket = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// The ticket stays "" unless the auth core reports a login.
			String ticket = "";
			if (CoreManager.getAuthCore().isLogined()) {
				ticket = AuthSDK.getWebToken();
			}
			if (callback != null) {
				callback.invokeCallback(JsonParser.toJson(ticket));
			}
			// The return value is JSONObject.quote of the ticket, so an empty ticket is returned
			// as a two-character quoted empty string. The callback instead gets JsonParser's
			// encoding.
			return JSONObject.quote(ticket);
		}
	};

	private IApiMethod myUid = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// The uid is returned as a decimal string, while the callback gets JsonParser's
			// encoding of the same number.
			long myuid = CoreManager.getAuthCore().getUserId();
			if (callback != null) {
				callback.invokeCallback(JsonParser.toJson(myuid));
			}
			return String.valueOf(myuid);
		}
	};

	private IApiMethod myImid = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			long uid = CoreManager.getAuthCore().getUserId();
			long imid = 0;
			// Only the locally cached user info is consulted, so the id is 0 when the current user
			// is not cached or no user is logged in.
			UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
			if (userInfo != null) {
				imid = userInfo.yyId;
			}
			if (callback != null) {
				callback.invokeCallback(JsonParser.toJson(imid));
			}
			return String.valueOf(imid);
		}
	};

	private IApiMethod isLogined = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// Login is judged by a positive user id here, not by isLogined(), and the answer is
			// the string "true" or "false".
			return String.valueOf(CoreManager.getAuthCore().getUserId() > 0);
		}
	};

	private IApiMethod sendGift = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			try {
				JSONObject object = new JSONObject(param);
				// Defaults are gift 0, recipient 0 and one item when keys are absent.
				int giftId = object.optInt("giftId", 0);
				long toUid = object.optLong("toUid", 0);
				int num = object.optInt("num", 1);
				// The gift's configured type decides the path: free gifts go to sendFreeGift, and
				// all others go to sendGift. Any exception from parsing or the config lookup is
				// logged and gives code -1.
				if (GiftConfigParser.getInstance().getGiftConfigItemByType(
						giftId).getType() == GiftConfigType.FreeGift) {
					CoreManager.getCore(IGiftCore.class).sendFreeGift(giftId,
							toUid, num);
				} else {
					CoreManager.getCore(IGiftCore.class).sendGift(giftId,
							toUid, num, 0);
				}
			} catch (Exception e) {
				MLog.error(this, e);
				result.code = -1;
			}
			return JsonParser.toJson(result);
		}
	};

	private IApiMethod queryFreeGift = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			ResultData result = new ResultData();
			// The free gift query is sent only when the user is logged in and inside a channel.
			// Either way the reply is a default result, and no answer comes back through this
			// method.
			if ((CoreManager.getAuthCore().isLogined() && CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel)) {
				CoreManager.getCore(IGiftCore.class).queryFreeGift();
			}
			return JsonParser.toJson(result);
		}
	};

	// 推送APP状态事件
	private IApiMethod postNotification = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// Replies "1" only when param is a JSON object with an int "notificationID" and an
			// object "userInfo". Any parse failure is logged and gives "0".
			boolean result = false;
			try {
				JSONObject object = new JSONObject(param);
				int notificationID = object.getInt("notificationID");
				JSONObject userInfo = object.getJSONObject("userInfo");
				result = true;
			} catch (Throwable t) {
				MLog.error(this, t);
			}
			return result ? "1" : "0";
		}
	};

	// 查询好友列表 friendList
	private IApiMethod friendList = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// Returns "" when not logged in. Otherwise it returns a JSON array with one map per
			// friend, whose keys uid, nickName, yyId and headPhoto all hold strings.
			boolean isLogin = CoreManager.getAuthCore().isLogined();
			String ret = "";
			if (isLogin) {
				List<ImFriendInfo> myFriend = CoreManager.getCore(
						IImFriendCore.class).getFriendList();
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (ImFriendInfo myFriendinfo : myFriend) {
					Map<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("uid", String.valueOf(myFriendinfo.id));
					dataMap.put("nickName", myFriendinfo.nickName);
					dataMap.put("yyId", String.valueOf(myFriendinfo.imId));
					// The 100x100 photo URL is preferred, and headPhotoUrl is used only when that
					// URL is empty.
					if(com.garvato.core.utils.StringUtils.isEmptyString(myFriendinfo.headPhotoUrl_100_100))
						dataMap.put("headPhoto", myFriendinfo.headPhotoUrl);
					else
						dataMap.put("headPhoto", myFriendinfo.headPhotoUrl_100_100);
					list.add(dataMap);
				}
				ret = JsonParser.toJson(list);
			}
			return ret;
		}
	};

	private IApiMethod getMac = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			MLog.verbose("ly", "invoke getMac");
			String mac = "";
			try {
				mac = TelephonyUtils.getMac(YYApp.gContext);
				// The callback receives the raw MAC string, unlike getImei and the other getters
				// that pass a JsonParser-encoded value. The return value is encoded in every case.
				if (callback != null)
					callback.invokeCallback(mac);
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MLog.debug("DataModule", "getMac " + mac);
			return JsonParser.toJson(mac);
		}
	};

	private IApiMethod getImei = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			MLog.verbose("ly", "invoke getImei");
			String mac = "";
			try {
				// On an exception the value stays "", so the encoded empty string is returned and
				// the callback is not invoked.
				mac = TelephonyUtils.getImei(YYApp.gContext);
				if (callback != null)
					callback.invokeCallback(JsonParser.toJson(mac));
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MLog.debug("DataModule", "getImei " + mac);
			return JsonParser.toJson(mac);
		}
	};

	private IApiMethod getYYVersion = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			MLog.verbose("ly", "invoke getYYversion");
			String version = "";
			try {
				// The version is read from the local package info through VersionUtil. On failure
				// the encoded empty string is returned.
				version = VersionUtil
						.getLocalVer(
								BasicConfig.getInstance().getAppContext())
						.getVersionNameWithoutSnapshot();

				if (callback != null)
					callback.invokeCallback(JsonParser.toJson(version));
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MLog.debug("DataModule", "getYYVersion " + version);
			return JsonParser.toJson(version);
		}
	};

	private IApiMethod getChannelSource = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			MLog.verbose("ly", "invoke getChannelSource");
			String source = "";
			try {
				// The source id is read from app metadata through AppMetaDataUtil and reaches the
				// callback and the return value with the same encoding.
				source = AppMetaDataUtil.getChannelID(YYApp.gContext);
				if (callback != null)
					callback.invokeCallback(JsonParser.toJson(source));
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MLog.debug("DataModule", "getChannelSource " + source);
			return JsonParser.toJson(source);
		}
	};

	private IApiMethod sendCommand = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// The reply is the JSON encoding of "1" in every case. A missing "request_extendDic"
			// object makes getJSONObject throw, which is only logged.
			MLog.debug("ly", "invoke sendCommand param=" + param);
			try {
				JSONObject pramObj = new JSONObject(param);
				String onlyKey = pramObj.optString("onlyKey");
				int platform = pramObj.optInt("platform");
				int request_id = pramObj.optInt("request_id");
				int response_id = pramObj.optInt("response_id");
				Map<String, String> extend = new HashMap<String, String>();
				JSONObject extend_parse = pramObj.getJSONObject("request_extendDic");
				Iterator<?> it = extend_parse.keys();
				while (it.hasNext()) { // 遍历JSONObject
					String key = (String) it.next();
					String value = extend_parse.optString(key);
					extend.put(key, value);
				}
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MLog.debug("DataModule", "sendCommand ");
			return JsonParser.toJson("1");
		}
	};

	private IApiMethod registerCommand = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// Reads the same fields as sendCommand and also replies with the encoded "1" whether
			// or not parsing succeeds.
			MLog.debug("ly", "invoke registerCommand param=" + param);
			try {
				JSONObject pramObj = new JSONObject(param);
				String onlyKey = pramObj.optString("onlyKey");
				int platform = pramObj.optInt("platform");
				int request_id = pramObj.optInt("request_id");
				int response_id = pramObj.optInt("response_id");
				Map<String, String> extend = new HashMap<String, String>();
				JSONObject extend_parse = pramObj.getJSONObject("request_extendDic");
				Iterator<?> it = extend_parse.keys();
				while (it.hasNext()) { // 遍历JSONObject
					String key = (String) it.next();
					String value = extend_parse.optString(key);
					extend.put(key, value);
				}
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MLog.debug("DataModule", "registerCommand ");
			return JsonParser.toJson("1");
		}
	};

	private IApiMethod unRegisterAllCommandWithRespondID = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// The reply is the encoded "1" whether or not param parses.
			MLog.debug("ly", "invoke unRegisterAllCommandWithRespondID "
					+ unRegisterAllCommandWithRespondID);
			try {
				JSONObject pramObj = new JSONObject(param);
				int response_id = pramObj.optInt("response_id");
			} catch (Exception e) {
				MLog.error(this, e);
			}
			MLog.debug("DataModule", "unRegisterAllCommandWithRespondID ");
			return JsonParser.toJson("1");
		}
	};

	private IApiMethod turnTableLottery= new IApiMethod() {
		@Override
		public String invoke(String oData, IJSCallback callback) {
			MLog.debug(this, "invoke turnTableLottery "
							+ unRegisterAllCommandWithRespondID);
			// Reports a statistic event for the current auth user id through the statistic core,
			// then replies with the encoded "1".
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"2101","0002");
			MLog.debug("DataModule", "turnTableLottery ");
			return JsonParser.toJson("1");
		}
	};


	// Red diamond balance; the result is delivered through onQueryRedDiamondAmount
	private RedDiamondBlance getRedDiamondBalance = new RedDiamondBlance();

	@DontProguardClass
	private class RedDiamondBlance implements IApiMethod {
		IApiModule.IJSCallback jsCallback;

		public IApiModule.IJSCallback geJsCallback() {
			return jsCallback;
		}

		public String invoke(String param, IApiModule.IJSCallback callback) {
			MLog.debug(this, "invoke getRedDiamondBalance param=" + param);
			// The callback is stored before the query is sent so it is already in place when
			// onQueryRedDiamondAmount runs.
			jsCallback = callback;
			if (CoreManager.getAuthCore().isLogined()) {
				CoreManager
						.getCore(IPayCore.class)
						.queryRedDiamondAmount(
								CoreManager.getAuthCore().getUserId());
			} else {
				// When not logged in, the answer is immediate, with result 0 and redDiamond 0,
				// passed through JSONObject.quote as a quoted string.
				JSONObject object = new JSONObject();
				try {
					object.put("result", 0);
					object.put("redDiamond", 0);
					object.put("error", "");
					getRedDiamondBalance.geJsCallback().invokeCallback(
							JSONObject.quote(object.toString()));
				} catch (JSONException e) {
					MLog.error(this, "[onQueryRedDiamondAmount],error==" + e);
				}
			}
			MLog.debug("DataModule", "getRedDiamondBalance ");
			return JsonParser.toJson("1");
		}
	};

	@CoreEvent(coreClientClass = IPayClient.class)
	public void onQueryRedDiamondAmount(Boolean isSuccess, long diamond) {
		MLog.debug(this, "[onQueryRedDiamondAmount]==" + diamond);
		JSONObject object = new JSONObject();
		try {
			object.put("result", isSuccess ? 0 : 1);
			object.put("redDiamond", diamond);
			object.put("error", "");
			if (getRedDiamondBalance.geJsCallback() != null)
				getRedDiamondBalance.geJsCallback().invokeCallback(
						JSONObject.quote(object.toString()));
		} catch (JSONException e) {
			MLog.error(this, "[onQueryRedDiamondAmount],error==" + e);
		}
	}
	private IApiMethod weekCardBuySuccess = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			// Asks the gift core to refresh free gifts without the login and channel checks that
			// queryFreeGift applies, then replies with the encoded "1".
			MLog.debug(this, "wangke weekcardbuysuccess");
			CoreManager.getCore(IGiftCore.class).queryFreeGift();

			return JsonParser.toJson("1");
		}
	};
	private IApiMethod getMessageCenterCountByClassifyId = new IApiMethod() {
		@Override
		public String invoke(String param, final IJSCallback callback) {
			MLog.debug("[getMessageCenterCountByClassifyId]", "[getMessageCenterCountByClassifyId]");
			try {
				JSONObject pramObj = new JSONObject(param);
				// optInt gives 0 when "classifyId" is missing, and that 0 is both queried and
				// echoed back.
				final int classifyId = pramObj.optInt("classifyId");
				// When not logged in, the callback gets code 0, msg "not login" and nums 0 at
				// once, and no query is sent.
				if (!CoreManager.getAuthCore().isLogined()) {
					JSONObject jsonObject = new JSONObject();
					JSONObject subJsonObject = new JSONObject();

					jsonObject.put("msg", "not login");
					jsonObject.put("code", 0);

					subJsonObject.put("classifyId", classifyId);
					subJsonObject.put("nums", 0);

					jsonObject.put("data", subJsonObject);

					if (callback != null) {
						callback.invokeCallback("'" + jsonObject.toString() + "'");
					}

					return JsonParser.toJson("1");
				}

				Object client = new Object() {
					@CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
					public void onQuerySingleMessageNotifyCenterStatusNum(int num, CoreError coreError) {
						MLog.info(this, "onQuerySingleMessageNotifyCenterStatusNum count = " + num);
						// The client unregisters on its first event, so it answers at most one
						// reply.
						CoreManager.removeClient(this);
						try {
							JSONObject jsonObject = new JSONObject();
							JSONObject subJsonObject = new JSONObject();

							// A null coreError means success, giving code 1 and an empty msg.
							// Otherwise the reply has code 0 and carries the error message,
							// together with whatever num the event supplied.
							if (coreError == null) {
								jsonObject.put("msg", "");
								jsonObject.put("code", 1);
							}else{
								jsonObject.put("msg", coreError.message);
								jsonObject.put("code", 0);
							}

							subJsonObject.put("classifyId", classifyId);
							subJsonObject.put("nums", num);

							jsonObject.put("data", subJsonObject);

							if (callback != null) {
                                callback.invokeCallback("'" + jsonObject.toString() + "'");
							}
						}catch (Throwable t) {
							MLog.error("[getMessageCenterCountByClassifyId]", "onQuerySingleMessageNotifyCenterStatusNum");
						}
					}
				};

				// Removing before adding keeps this new client registered only once before the
				// query goes out.
				CoreManager.removeClient(client);
				CoreManager.addClient(client);
				CoreManager.getCore(IMessageNotifyCenterCore.class).querySingleMessageNotifyCenterStatusNum(
						classifyId);
			} catch (Throwable t) {
				MLog.error("[getMessageCenterCountByClassifyId]", "error=" + t);
			}
			return JsonParser.toJson("1");
		}
	};

	private IApiMethod getWebDataFromDisk = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			MLog.debug("getWebDataFromDisk", "param=" + param);
			if (param != null) {
				try {
					JSONObject object = new JSONObject(param);
					String key = object.optString("key");
					if (key != null) {
						String value = CommonPref.instance().get(key);
						if (!com.garvato.core.utils.StringUtils.isEmptyString(value))
							return JsonParser.toJson(value);
					}
				} catch (Exception e) {
					MLog.error(this, "getWebDataFromDisk error=" + e);
				}
			}
			return JsonParser.toJson("-1");
		}
	};
	private IApiMethod persistWebData = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			MLog.debug("persistWebData", "param=" + param);
			if (param != null) {
				try {
					JSONObject object = new JSONObject(param);
					String key = object.optString("key");
					String result = object.optString("result");
					if (key != null && result != null) {
						CommonPref.instance().put(key, result);
						return JsonParser.toJson("ok");
					}
				} catch (Exception e) {
					MLog.error(this, "persistWebData error=" + e);
				}
			}
			return JsonParser.toJson("error");
		}
	};

	private IApiMethod getLianyunType = new IApiMethod() {
		@Override
		public String invoke(String param, IJSCallback callback) {
			MLog.info(this, "getLianyunType");
			return JsonParser.toJson(BasicConfig.getInstance().lianyunType);
		}
	};

	/**
	 * Set only by the one-argument constructor, and every use in this class checks it for null
	 * first.
	 */
	private IDataCallback mCallback;
}
