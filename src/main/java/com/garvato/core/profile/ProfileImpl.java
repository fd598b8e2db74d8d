/*
 * Serves profile data through three ent-protocol exchanges and two HTTP queries. requestProfile,
 * updateProfile and queryFansNum send ProfileProtocol requests with sendEntRequest. Their replies
 * arrive in onReceive, which the CoreEvent annotation ties to IEntClient events, and become
 * onRequestProfile, onUpdateProfile and onQueryFansNum callbacks to IProfileClient listeners.
 * Parsed profiles are kept by uid in mCachedInfoMap for getCachedProfileInfo. reqPersonalSwitch
 * and reqPhoneBindState go through RequestManager, report through their own broadcast callbacks,
 * and save some switches to CommonPref.
 */
package com.garvato.core.profile;

import android.support.v4.util.LongSparseArray;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.CacheController;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.Logger;
import com.garvato.core.utils.StringUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息
 *
 */
public class ProfileImpl extends AbstractBaseCore implements IProfileCore {
	/**
	 * Written only by the profile-reply branch of onReceive; a newer reply for the same uid
	 * replaces the older entry.
	 */
	private LongSparseArray<EntUserInfo> mCachedInfoMap = new LongSparseArray<>();
	/**
	 * CommonPref key under which reqPersonalSwitch stores the renpingzhi switch string.
	 */
	public static final String ME_GRIDVIEW_RENPINGZHI_ITEM = "me_geidview_renpingzhi_item";

	/**
	 * Registers with CoreManager so that CoreEvent methods such as onReceive get called, and adds
	 * the profile message classes to ProtosMapper before any request is sent.
	 */
	public ProfileImpl() {
		CoreManager.addClient(this);
		ProfileProtocol.registerProtocols();
	}

	@Override
	public void requestProfile(long uid) {
		MLog.debug(this, "ProfileImpl requestProfile");
		// Only the uid is set, and extendInfo goes out as the empty map made by the constructor.
		// The profile is not returned here; it comes back later through onReceive.
		ProfileProtocol.UserInfoReq entProtocol = new ProfileProtocol.UserInfoReq();
		entProtocol.uid = Uint32.toUInt(uid);
		sendEntRequest(entProtocol);
	}


	@Override
	public EntUserInfo getCachedProfileInfo(long uid) {
		// Returns null for a uid whose profile reply has not arrived yet; nothing here sends a
		// request.
		return mCachedInfoMap.get(uid);
	}

	@Override
	public void updateProfile(Map<String, String> info) {
		// With nothing to change, no request is sent and clients get onUpdateProfile with 1 at
		// once, through the same callback that otherwise carries the server result.
		if (info == null || info.isEmpty()) {
			notifyClients(IProfileClient.class, "onUpdateProfile", 1);
			return;
		}
		ProfileProtocol.UserInfoModReq userInfoModReq = new ProfileProtocol.UserInfoModReq();
		// The caller's map object itself becomes the content that is marshalled.
		userInfoModReq.content = info;
		sendEntRequest(userInfoModReq);
	}

	@Override
	public void queryFansNum(long anchorId) {
		MLog.debug(this, "queryFansNum--anchorId=" + anchorId);
		ProfileProtocol.FansNumReq entProtocol = new ProfileProtocol.FansNumReq();
		// The reply reaches clients as onQueryFansNum with result, anchorId and count.
		entProtocol.anchorId = Uint32.toUInt(anchorId);
		sendEntRequest(entProtocol);
	}

	
	@CoreEvent(coreClientClass = IEntClient.class)
	public void onReceive(IEntProtocol protocol) {
		// Only messages of max type MOBENT_MAX are handled here; the min type then decides which
		// response class to cast to.
		if (protocol.getMaxType().equals(ProfileProtocol.MsgMaxType.MOBENT_MAX)) {
			if (protocol.getMinType().equals(ProfileProtocol.UserInfoRsp.sMinType)) {
				Map<String, String> userinfo = ((ProfileProtocol.UserInfoRsp) protocol).userinfo;
				// The result code is only logged; the profile is cached and broadcast whatever its
				// value.
				MLog.debug(this, "ProfileImpl onRequestProfile p = " + ((ProfileProtocol.UserInfoRsp) protocol).result);
				EntUserInfo info = new EntUserInfo();

				String uid = userinfo.get(EntUserInfo.USER_ID);
				String authorLv = userinfo.get(EntUserInfo.USERINFO_ANCHOR_LEVEL);
				String currentLv = userinfo.get(EntUserInfo.USERINFO_ENT_CUR_VALUE);
				String level = userinfo.get(EntUserInfo.USERINFO_ENT_LEVEL);
				String nextLv = userinfo.get(EntUserInfo.USERINFO_ENT_NEXT_VALUE);
				// authorLevel holds the acrCurrent value and ends up in anthorCurrentLv, while
				// authorLv holds acrLevel.
				String authorLevel = userinfo.get(EntUserInfo.USERINFO_ANCHOR_CUR_VALUE);
				String authorNextLv = userinfo.get(EntUserInfo.USERINFO_ANCHOR_NEXT_VALUE);
				String topId = userinfo.get(EntUserInfo.USERINFO_LIVING_TOPCHID);
				String subId = userinfo.get(EntUserInfo.USERINFO_LIVING_SUBCHID);
				String roomid = userinfo.get(EntUserInfo.USERINFO_ROOMID);
				String roomid_long = userinfo.get(EntUserInfo.USERINFO_LIVINGROOM_LONGID);

				// String fields are copied as they are, so a key absent from the map sets the
				// field to null in place of its empty default.
				info.artIntroduce = userinfo.get(EntUserInfo.USERINFO_BRIEF);
				info.videoUrl = userinfo.get(EntUserInfo.VIDEO);
				info.artName = userinfo.get(EntUserInfo.USERINFO_ANCHOR_NAME);
				info.signCh = userinfo.get(EntUserInfo.USERINFO_SIGNED_CH);
				info.signChLong = userinfo.get(EntUserInfo.USERINFO_SIGNED_LONGCH);
				// isLiving becomes 1 only for the exact string 1; a missing key or any other
				// value, such as true, gives 0.
				if (userinfo.get(EntUserInfo.USERINFO_ANCHOR_ISLIVING) != null) {
					if (userinfo.get(EntUserInfo.USERINFO_ANCHOR_ISLIVING).equals("1")) {
						info.isLiving = 1;
					} else {
						info.isLiving = 0;
					}
				} else {
					info.isLiving = 0;
				}
				// Numbers are parsed only from non-empty strings. A non-numeric value throws
				// NumberFormatException, which escapes onReceive, so that reply is neither cached
				// nor broadcast.
				if (!StringUtils.isEmptyString(topId)) {
					info.topId = Long.parseLong(topId);
				}
				if (!StringUtils.isEmptyString(subId)) {
					info.subId = Long.parseLong(subId);
				}
				if (!StringUtils.isEmptyString(roomid)) {
					info.roomId = Long.parseLong(roomid);
				}
				if (!StringUtils.isEmptyString(roomid_long)) {
					info.roomIdLong = Long.parseLong(roomid_long);
				}
				// userType comes from the isAnchor field of the reply rather than from the map: 1
				// gives ANTHOR, and anything else gives USER.
				info.userType = ((ProfileProtocol.UserInfoRsp) protocol).isAnchor.intValue() == 1
						? EntUserInfo.UserType.ANTHOR
						: EntUserInfo.UserType.USER;

				if (!StringUtils.isEmptyString(uid)) {
					info.uid = Long.parseLong(uid);
				}
				if (!StringUtils.isEmptyString(currentLv)) {
					info.currentLv = Integer.parseInt(currentLv);
				}
				if (!StringUtils.isEmptyString(level)) {
					info.level = Integer.parseInt(level);
				}
				if (!StringUtils.isEmptyString(nextLv)) {
					info.nextLv = Integer.parseInt(nextLv);
				}
				if (!StringUtils.isEmptyString(authorLv)) {
					info.anthorLv = Integer.parseInt(authorLv);
				}
				if (!StringUtils.isEmptyString(authorLevel)) {
					info.anthorCurrentLv = Integer.parseInt(authorLevel);
				}
				if (!StringUtils.isEmptyString(authorNextLv)) {
					info.anthorNextLv = Integer.parseInt(authorNextLv);
				}
				// Keyed by the parsed uid; when the map has no uid, the entry lands under 0.
				mCachedInfoMap.put(info.uid, info);
				notifyClients(IProfileClient.class, "onRequestProfile", info);
			} else if (protocol.getMinType().equals(ProfileProtocol.UserInfoModRsp.sMinType)) {
				ProfileProtocol.UserInfoModRsp userInfoRsp = (ProfileProtocol.UserInfoModRsp) protocol;
				Logger.info("ProfileImpl", "onUpdateProfile userInfoRsp=" + userInfoRsp.result);
				// Passes the server's Uint32 result as it is, whereas the empty-map case in
				// updateProfile sends the int 1 through the same callback.
				notifyClients(IProfileClient.class, "onUpdateProfile", userInfoRsp.result);
			} else if (protocol.getMinType().equals(ProfileProtocol.FansNumRsp.sMinType)) {
                ProfileProtocol.FansNumRsp fansNumRsp = (ProfileProtocol.FansNumRsp) protocol;
                // The Uint32 values are unwrapped to int, long and int for the callback, in the
                // order result, anchorId, count.
                notifyClients(IProfileClient.class, "onQueryFansNum", fansNumRsp.result.intValue(), fansNumRsp.anchorId.longValue(), fansNumRsp.count.intValue());
			}
		}
	}

	@Override
	public void onRequestProfileNotify(EntUserInfo entUserInfo) {
		// Rebroadcasts a profile obtained elsewhere; unlike a reply in onReceive, it is not put
		// into the cache.
		notifyClients(IProfileClient.class, "onRequestProfile", entUserInfo);
		MLog.info(this,"onRequestProfileNotify");
	}

    @Override
    public void reqPersonalSwitch(String url) {
        RequestParam params = CommonParamUtil.fillCommonParam();
    	params.put("typeKey", "personal");//拉取个人中心默认配置的描述和开关状态的数据
		// 去除个人中心默认配置请求的缓存
		params.setCacheController(new CacheController() {
			@Override
			public Cache.Entry onIntercept(Request request, Cache.Entry entry) {
				return null;
			}
		});
        RequestManager.instance().submitStringQueryRequest(
                url,
                params,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MLog.info("PersonalSwitch", "reqPersonalSwitch response = " + response);
                            JSONObject json = new JSONObject(response);
                            // optInt gives 0 when code is missing or not a number, so such a
                            // response is handled as success.
                            int code = json.optInt("code");
                            if (code == 0) {
                                JSONArray data = json.optJSONArray("data");
                                if (data != null) {
                                	String signSwitch = null;
                                	String renpingzhiSwitch = null;
                                    // Scans every config item, and if an itemKey repeats, the
                                    // later item wins. signSwitch and renpingzhiSwitch stay null
                                    // when their item is absent and are broadcast that way.
                                    for (int i = 0; i < data.length(); i++) {
                                    	//个人中心 标签，设定的LABEL
                                        JSONObject defaultConfig = data.optJSONObject(i);
                                        if (defaultConfig != null) {
                                            if (defaultConfig.optString("itemKey").equals("sign")) {
                                                signSwitch = defaultConfig.optString("switchs");
                                            // 个人中心人评值开关
                                            } else if (defaultConfig.optString("itemKey").equals("renpingzhi")) {
                                            	renpingzhiSwitch = defaultConfig.optString("switchs");
                                            	// Besides being broadcast, the value is saved to
                                            	// CommonPref under ME_GRIDVIEW_RENPINGZHI_ITEM.
                                            	CommonPref.instance().put(ME_GRIDVIEW_RENPINGZHI_ITEM, renpingzhiSwitch);
											} else if (defaultConfig.optString("itemKey").equals("yyService")) {
												String switchs = defaultConfig.optString("switchs");
												// The yyService switch is only saved, under
												// manual_service_switch, and is not part of the
												// broadcast.
												CommonPref.instance().put("manual_service_switch", switchs);
											}
										}
                                    }
                                    // 返回个人中心通知
                                    notifyClients(IProfileClient.class, "onBroadcastPersonalSwitch", signSwitch, renpingzhiSwitch);
                                }
                            }
                        } catch (Throwable e) {
                            // Malformed JSON is logged, and no broadcast is sent.
                            MLog.error(this, e);
                        }
                    }
                },
                new ResponseErrorListener() {
                    // Failures are ignored, so clients get no onBroadcastPersonalSwitch callback
                    // in that case.
                    @Override
                    public void onErrorResponse(RequestError error) {
                    }
                }
        );
    }

	@Override
	public void reqPhoneBindState(String url) {
		DefaultRequestParam requestParam = new DefaultRequestParam();
		// Identifies the caller by web token, a fixed platform value, the current user id and the
		// app version name.
		requestParam.put("token", AuthSDK.getWebToken());
		requestParam.put("platform", "2");
		requestParam.put("uid", ICoreManager.getCore(IAuthCore.class).getUserId() + "");
		requestParam.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());

		RequestManager.instance().submitStringQueryRequest(url,
				requestParam, new ResponseListener<String>() {
					@Override
					public void onResponse(String response) {
						MLog.info(this, "reqPhoneBindState response:" + response);
						try {
							JSONObject json = new JSONObject(response);
							// As with code in reqPersonalSwitch, a missing result reads as 0 and
							// is treated as success.
							int result = json.optInt("result");
							if (result == 0) {
								// getJSONObject throws when data is missing, and the catch below
								// only logs that, so clients are not notified; a missing
								// mobile_status reads as 0.
								JSONObject data = json.getJSONObject("data");
								int status = data.optInt("mobile_status");
								notifyClients(IProfileClient.class, "onBroadcastPhoneBindState", status);
							}
						} catch (Throwable e) {
							MLog.error(this, e);
						}
					}
				},new ResponseErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						// Failures are only logged; no onBroadcastPhoneBindState is sent.
						MLog.info(this, "reqPhoneBindState error=" + error);
					}
				});
	}
}
