/*
 * Runs the mobile live-streaming session for both the broadcasting user and the viewers. It builds
 * and sends entertainment-protocol requests such as auth, status, replay, danmaku moderation and
 * virtual audience, and `onReceive` and `onError` route the answers by max and min type to client
 * callbacks. Starting a broadcast is a chain of steps: an auth request, then
 * `handleStartLiveRequest` stores the result in `mMobileLiveInfoBeforeGetLiveConfig` and sends a
 * transcoding request, and `startLiveAfterGetCodeConfig` reports `onGetAnchorAuth` once that
 * config or its error arrives. `mCurrentMobileLiveInfo` is the session record that most handlers
 * read and write, and `isLoginUserMobileLive` uses it to tell whether the logged-in user is the
 * one broadcasting. Timed work runs on `mSafeDispatchHandler` or `ScheduledTask` and is cancelled
 * on reset or when leaving the channel: virtual audience growth, screenshot caching, video-link
 * watchdogs, record windows and the mute countdown.
 */
package com.garvato.core.mobilelive;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.duowan.mobile.YYApp;
import com.duowan.mobile.mediaproxy.VideoPreview;
import com.yy.hiidostatis.inner.implementation.CommonFiller;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseData;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMsgRecvFilter;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;
import com.garvato.core.jsonp.EntJSONPProtocol;
import com.garvato.core.jsonp.EntJSONPProtocolsMapper;
import com.garvato.core.jsonp.IEntJSONPCore;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.LiveConfig;
import com.garvato.core.media.MobileLiveTranscodingInfo;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.mobilelive.MobileLiveAuthReqCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveCodecConfigReqCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveJoinChannelCostSampling;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileLiveCoreImpl extends AbstractBaseCore implements IMobileLiveCore {

    public static final java.lang.String TAG = "MobileLiveCoreImpl";

    /**
     * This static field is shared by every instance. `onLoginAccountChanged` clears it to an empty
     * string whenever the account switches.
     */
    public static java.lang.String mLastMobileLiveTitle;
    /**
     * `onJoinChannelSuccess` sends these two constants as the query pair `typeKey=mobilelive` when
     * it asks the switch service for the gift switches.
     */
    public static final java.lang.String KEY_TYPE = "typeKey";
    public static final java.lang.String MOBILE_LIVE = "mobilelive";
    public static final java.lang.String MOBILELIVE_STOP_TIME = "mobilelive_stop_time";
    public static final java.lang.String MOBILELIVE_PREVIEW_COVERIMG_URL = "mobilelive_cover_img_url";
    public static final java.lang.String MOBILELIVE_PREVIEW_COVERIMG_SAVE_TIME = "mobilelive_cover_img_save_time";
    /**
     * `checkCameraAuth` uses this preference key. Its value defaults to true, which selects the
     * front-facing camera; false selects the back-facing one.
     */
    public static final java.lang.String CAMERA_FACING = "camera_facing";

    /**
     * This one string plays three roles. `requestVirtualUserList` uses it as both the key and the
     * value of the request's extend entry, and the query response carries the total virtual
     * audience under the same key.
     */
    public static final java.lang.String VIRTUAL_USER_EXTEND_INFO = "count";

    public static final int ONLINE_UID_LIST_SIZE_MAX = 400;
    public static final int ONLINE_REMOVE_SIZE_MAX = 30;
    public static final int ONLINE_UPDATE_SIZE_MAX = 30;

    /**
     * These values reach `onGetAnchorAuth` as the channel-type argument. `handleStartLiveRequest`
     * picks 1 when the auth response has `binding=1` and 2 when it has `chtype=1`; the `chtype`
     * check runs second, so 2 wins when both are set.
     */
    public static final int CHANNEL_TYPE_NORMAL = 0;
    public static final int CHANNEL_TYPE_IS_NEW_CREATE_AND_BIND = 1;
    public static final int CHANNEL_TYPE_IS_STAR_LEVEL = 2;

    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_BANNER = 3;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_TAB = 2;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_ANCHOR_USER_INFO = 6;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_NORMAL_USER_INFO = 5;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_MINE_REPLAY = 7;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_MOMENT = 8;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_CONTENT_RECOMMEND = 9;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_USERINFO_MOMENT = 10;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_LEAVE = 11;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_SEARCH_ALL = 12;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_SEARCH_PAGES = 13;
    public static final int TO_MOBILE_LIVE_REPLAY_PATH_BY_SEARCH_LIVING = 14;

    public static final int TO_MOBILE_LIVE_WATCH_PATH_BY_BANNER = 3;
    public static final int TO_MOBILE_LIVE_WATCH_PATH_BY_TAB = 2;
    public static final int TO_MOBILE_LIVE_WATCH_PATH_BY_PUSH =1;
    public static final int TO_MOBILE_LIVE_WATCH_PATH_BY_NOTIFY  = 4;
    public static final int TO_MOBILE_LIVE_WATCH_PATH_BY_SEARCH  = 5;

    public static final int PUSH_ONLINE_USER_RECEIVE_INTERVAL = 300;

    private long mLastPushOnlineUserTime = 0;

    /**
     * `setMobileLiveEditMode` tells clients true for any mode other than this default, and false
     * when the mode is set back to gift-number editing.
     */
    private EditTextMode mEditTextMode = EditTextMode.EDIT_GIFT_NUM_MODE;

    /**
     * This is the watchdog delay in milliseconds, 70 000, that `onVideoLinkConnection` uses for
     * `anchorHasNoVideoLinkNeedStopTask`.
     */
    private static final int HAS_NO_VIDEO_LINK_MAX_TIME = 70*1000;
    /**
     * Parses the gift-switch reply, a JSON object whose `data` array holds items of `itemKey` and
     * `switchs`. The `giftlist` item sets the gift mode and the `giftanimation` item sets the
     * animation mode; `switchs==1` means on and any other value means off. A JSON error stops the
     * loop, and any items handled before it stay applied.
     */
    ResponseListener<java.lang.String> mResponseGiftSwitchSuccessListener = new ResponseListener<java.lang.String>() {
        @Override
        public void onResponse(java.lang.String response) {
            MLog.debug(this,"successListener response = "+response);
            java.lang.String content = response;
            // An empty body leaves both modes as they were. If they were still `UNKNOW`, the next
            // successful channel join sends the request again.
            if (FP.empty(content)) {
                MLog.error(this, "successListener result.content is empty or result.mResult is not Success!");
                return;
            }
            try {
                JSONObject js = new JSONObject(content);
                JSONArray ja = js.getJSONArray("data");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsItem = ja.getJSONObject(i);
                    if (jsItem.getString("itemKey").equals("giftlist")) {
                        // Clients are notified before the field changes. A client that calls
                        // `getMobileLiveGiftFunctionOnOrOffMode` inside this callback therefore
                        // still sees the previous mode.
                        notifyClients(IMobileLiveClient.class, "onMobileLiveGiftFunctionOnOrOffNotify", (jsItem.getInt("switchs")==1));
                        if(jsItem.getInt("switchs")==1) {
                            mGiftFunctionOnOrOffMode = GiftFunctionOnOrOffMode.GIFT_FUNCTION_MODE_ON;
                        }else{
                            mGiftFunctionOnOrOffMode = GiftFunctionOnOrOffMode.GIFT_FUNCTION_MODE_OFF;
                        }
                    }else if(jsItem.getString("itemKey").equals("giftanimation")){
                        notifyClients(IMobileLiveClient.class, "onMobileLiveGiftAnimationFunctionOnOrOffNotify", (jsItem.getInt("switchs")==1));
                        if(jsItem.getInt("switchs")==1) {
                            mGiftAnimationFunctionOnOrOffMode = GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON;
                        }else{
                            mGiftAnimationFunctionOnOrOffMode = GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_OFF;
                        }
                    }
                }
                MLog.info(TAG, "mGiftFunctionOnOrOffMode = " + mGiftFunctionOnOrOffMode+ "mGiftAnimationFunctionOnOrOffMode = "+mGiftAnimationFunctionOnOrOffMode);
            } catch (Exception e) {
                MLog.error(this, "successListener error, e = ", e);
            }
        }

    };

    /**
     * Only logs the error. The gift mode stays `UNKNOW`, so `onJoinChannelSuccess` repeats the
     * request on the next join.
     */
    ResponseErrorListener mResponseGiftSwitchErrorListener = new ResponseErrorListener() {

        @Override
        public void onErrorResponse(RequestError error) {
            MLog.error(this,"mResponseGiftSwitchErrorListener error, e = ", error);
        }
    };

    /**
     * Ensures that, per transcoding request, the config reply or its error moves start-up forward
     * at most once. `mobLiveTransCodeReq` and `mobLiveSwitchTransCodeReq` set it back to false,
     * and the first reply or matching error sets it to true.
     */
    private boolean mHasReceivedLivingConfig = false;
    private boolean mIsCameraFront = true;
    /**
     * Ordered uids of the virtual audience. A query response replaces the whole list, enter
     * broadcasts append to it, and leaving the channel or resetting the audience clears it.
     * `mVirtualUserCount` marks how many of its leading entries are currently shown.
     */
    private LinkedList<Long> mVirtualUserList = new LinkedList<>();
    /**
     * Holds the context string that the ent core returned for the latest status request. A
     * non-empty value means a request is in flight; a status reply that arrives while it is empty
     * is dropped. The reply, an error and `resetCoreMessage` all set it back to "".
     */
    private java.lang.String mRequestLiveShowStatusContext = "";
    private boolean mIsMobileLiveTitleEditable = true;
    private boolean mCanManageDanmaku = false;
    private boolean mCanSendMessage = true;
    /**
     * Seconds of mute left. A positive value is counting down, 0 means no mute, and -1 marks a
     * mute that `forbidUserSendMessage` started without a duration.
     */
    private int mLeftDisableSendMsgTime = 0;
    private boolean mIsMobileLivePreviewSucceed = false;
    /**
     * Registers as a client first, so no core events are missed, then registers the protocol
     * mappings. It also caches the media core and creates the two session records that the
     * response handlers write into.
     */
    public MobileLiveCoreImpl(){
        MLog.info(TAG,"constructor");
        CoreManager.addClient(this);
        registerProtocols();
        mediaCore = CoreManager.getMediaCore();
        mCurrentMobileLiveInfo = new MobileLiveInfo();
        mMobileLiveInfoBeforeGetLiveConfig = new MobileLiveInfoBeforeGetLiveConfig();
        // The switch request does not run inside the constructor; it runs from `ScheduledTask` 100
        // ms later.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                requestMobileSwitch(UriProvider.MOBILELIVE_SWITCH_URL);
            }
        },100);
    }

    /**
     * Java runs field initializers like this one before the constructor body, wherever they appear
     * in the class. This handler runs the online-list, virtual-user and screenshot tasks, and
     * `leaveCurrentChannel` drops every callback on it.
     */
    private SafeDispatchHandler mSafeDispatchHandler = new SafeDispatchHandler();
    /**
     * Both modes start as `UNKNOW`. While the gift mode is still `UNKNOW`, each successful channel
     * join requests the switches over HTTP.
     */
    private GiftFunctionOnOrOffMode mGiftFunctionOnOrOffMode = GiftFunctionOnOrOffMode.GIFT_FUNCTION_MODE_UNKNOW;
    private GiftAnimationFunctionOnOrOffMode mGiftAnimationFunctionOnOrOffMode = GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_UNKNOW;
    private MobileLiveType mMobileLiveType = MobileLiveType.NOT_LIVING;
    private MediaVideoViewSite mMediaVideoViewSite = new MediaVideoViewSite();
    /**
     * Filled only by a successful `requestPricyConfig` reply whose flag is "1". While it stays
     * empty, every `startLiveAfterGetCodeConfig` asks for the config again.
     */
    private java.lang.String mPricyUrl = "";
    private java.lang.String mPricyBtnName = "";
    /**
     * Adds the live-session and danmaku-management protocol mappings and the transcoding JSONP
     * response class. `checkProtocolRegister` calls it again when the auth-response mapping is
     * missing.
     */
    private void registerProtocols() {
        MobileLiveProtocol.registerProtocols();
        MobileLiveManageDanmakuProtocol.registerProtocols();
        EntJSONPProtocolsMapper.add(MobileLiveTranscodingRsp.class);
    }

    /**
     * Builds and sends the anchor auth request shared by all three public overloads, adding fields
     * to `req.extendInfo` on top of any the caller already put there. It writes the title, and the
     * location when one is given, into `mCurrentMobileLiveInfo` before any reply, so those values
     * change even if auth later fails. The request goes out with a 10 s timeout and no retries,
     * and the reply arrives through `onReceive` and `handleStartLiveRequest`.
     */
    private void requestAnchorAuthReq(MobileLiveProtocol.AnchorAuthReq req, LocationInfo locationinfo,
                                      java.lang.String title, java.lang.String lastTimesTamp, java.lang.String photoUrl, java.lang.String recentLiveId,
                                      boolean isCreateAndBind, long cid, int continueFlag, boolean enableLocation, boolean isMultiMic) {
        req.title = title;
        if(locationinfo != null) {
            req.location = locationinfo.addr;
            mCurrentMobileLiveInfo.location = locationinfo.addr;

        }
        mCurrentMobileLiveInfo.title = title;
        // The timestamp is sent only when it is non-empty, so a first-time start carries no
        // `timestamp` key at all.
        if(!StringUtils.isEmpty(lastTimesTamp))
            req.extendInfo.put("timestamp", lastTimesTamp);
        // Creating a channel takes precedence over binding to one. For example,
        // `isCreateAndBind=false` with `cid=123` sends `binding_ch="123"`, while
        // `isCreateAndBind=true` sends only `create_ch="1"` whatever the cid.
        if(isCreateAndBind) {
            req.extendInfo.put("create_ch", "1");
        } else if(cid > 0) {
            req.extendInfo.put("binding_ch", cid + "");
        }
        // Maps the third-party login type to a numeric code: None gives 5, SINA 9, QQ 7 and WECHAT
        // 8. MI, any other type, or a `Throwable` from the auth core leaves the code at 0.
        IAuthCore.ThirdType type = IAuthCore.ThirdType.None;
        int platform = 0;
        try{
            type = CoreManager.getAuthCore().getThirdPartyLoginType();
            if (type.equals(IAuthCore.ThirdType.None)) {
                platform = 5;
            } else if (IAuthCore.ThirdType.SINA.equals(type)) {
                platform = 9;
            } else if (IAuthCore.ThirdType.QQ.equals(type)) {
                platform = 7;
            }else if (IAuthCore.ThirdType.WECHAT.equals(type)) {
                platform = 8;
            }else if (IAuthCore.ThirdType.MI.equals(type)) {
            }
        } catch(Throwable e) {

        }
        req.extendInfo.put("loginType", java.lang.String.valueOf(platform));
        req.extendInfo.put("anchorExtra", getAnchorExtra());
        // Sends the media core's current video quality setting as a decimal string.
        req.extendInfo.put("videoQuality", java.lang.String.valueOf(mediaCore.getLiveVideoQuality()));
        if(!StringUtils.isEmpty(photoUrl))
            req.extendInfo.put("photo", photoUrl);
        if(!StringUtils.isEmpty(recentLiveId))
            req.extendInfo.put("recentLiveId", recentLiveId);
        req.extendInfo.put("continue_flag", java.lang.String.valueOf(continueFlag));
        // The location keys are added only when a `LocationInfo` is given. Coordinates become
        // empty strings when `isValid()` is false, but the LBS error code and message are still
        // sent, so the server can see why the location failed.
        if(locationinfo != null) {
            req.extendInfo.put("country", locationinfo.country);
            req.extendInfo.put("province", locationinfo.province);
            req.extendInfo.put("city", locationinfo.city);
            req.extendInfo.put("department", locationinfo.district);
            if (locationinfo.isValid()) {
                req.extendInfo.put("longitude", java.lang.String.valueOf(locationinfo.longitude));
                req.extendInfo.put("latitude", java.lang.String.valueOf(locationinfo.latitude));
            } else {
                req.extendInfo.put("longitude", "");
                req.extendInfo.put("latitude", "");
            }
            req.extendInfo.put("LBSErrorCode", java.lang.String.valueOf(locationinfo.errorCode));
            req.extendInfo.put("LBSErrorMsg", java.lang.String.valueOf(locationinfo.msg));
        }
        // The `enable_location` key is always present, as "1" or "0", whether or not a location
        // object was passed.
        if(enableLocation){
            req.extendInfo.put("enable_location", "1");
        } else {
            req.extendInfo.put("enable_location", "0");
        }

        req.extendInfo.put("imei", CommonFiller.getIMEI(BasicConfig.getInstance().getAppContext()));
        req.extendInfo.put("mac", CommonFiller.getMacAddr(BasicConfig.getInstance().getAppContext()));
        // Asks the lian mai core whether the phone counts as low-end, and reports the answer as
        // "1" or "0".
        req.extendInfo.put("osVersionExpired", CoreManager.getCore(ILianMaiCore.class).isPhoneLow() ? "1" : "0");

        // The request goes out before `checkProtocolRegister` runs, so the mapping check only
        // matters for decoding the reply. The cost sampling also begins after the send;
        // `onReceive` ends it on reply and `onError` cancels it.
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(10000, 0, 0.5f, false));
        MLog.info(this, "requestAnchorAuthReq: req = " + req.toString());
        // Sets both arguments of the media core's live config to the same multi-mic flag before
        // the reply returns.
        CoreManager.getMediaCore().setLiveConfig(isMultiMic, isMultiMic );
        checkProtocolRegister();
        StatisticService.instance().get(MobileLiveAuthReqCostSampling.class).begin();
    }

    /**
     * Looks up which class the mobile service app's mapper uses to decode the auth response's
     * max/min type. A null result means the mappings are missing; re-registering them lets the
     * pending reply be decoded instead of being ignored.
     */
    private void checkProtocolRegister() {
        final Class<? extends IEntProtocol> authRspByUri = ProtosMapperV2.getInstanceByServiceApp(Env.sMobileSrv).get(
                MobileLiveProtocol.AnchorAuthRsp.sMaxType.intValue(),
                MobileLiveProtocol.AnchorAuthRsp.sMinType.intValue());
        if (authRspByUri == null) {
            MLog.info(TAG, "checkProtocolRegister, registerProtocols");
            registerProtocols();
        }
    }

    /**
     * The outcome arrives as `onGetAnchorSimpleAuth` with the server's result code. On error,
     * `onError` sends the same callback with 100.
     */
    @Override
    public void requestAnchorSimpleAuth() {
        MobileLiveProtocol.AnchorSimpleAuthReq req = new MobileLiveProtocol.AnchorSimpleAuthReq();
        sendEntRequest(req);
        MLog.info(TAG, "requestAnchorSimpleAuth: " + req);
    }

    /**
     * Multi-mic overload. It adds `lianmai=1` plus the target top and sub channel ids, then calls
     * the builder with an empty title, no photo or recent live id, no create or bind, cid 0,
     * continue flag 0 and location disabled.
     */
    @Override
    public void requestAnchorAuthReq(LocationInfo locationinfo, java.lang.String lastTimesTamp, long tcid, long scid, boolean isMultiMic) {
        MobileLiveProtocol.AnchorAuthReq req = new MobileLiveProtocol.AnchorAuthReq();
        if(isMultiMic) {
            req.extendInfo.put("lianmai", "1");
            req.extendInfo.put("lianmai_tcid", tcid + "");
            req.extendInfo.put("lianmai_scid", scid + "");
        }
        requestAnchorAuthReq(req, locationinfo, "", lastTimesTamp, "", "", false, 0, 0, false, isMultiMic);
    }

    /**
     * Ordinary start overload. It has no extra keys and always passes `isMultiMic=false`.
     */
    @Override
    public void requestAnchorAuthReq(LocationInfo locationinfo, java.lang.String title, java.lang.String lastTimesTamp,
                                     java.lang.String photoUrl, java.lang.String recentLiveId, boolean isCreateAndBind, long cid, int continueFlag, boolean enableLocation) {
        MobileLiveProtocol.AnchorAuthReq req = new MobileLiveProtocol.AnchorAuthReq();
        requestAnchorAuthReq(req, locationinfo, title, lastTimesTamp, photoUrl, recentLiveId, isCreateAndBind, cid, continueFlag, enableLocation, false);
    }

    /**
     * Like the plain overload, but `ctype`, `tcid` and `scid` are added only when positive. The
     * same `cid` also reaches the builder, so a positive value produces both `tcid` and
     * `binding_ch` unless `isCreateAndBind` is true.
     */
    @Override
    public void requestAnchorAuthReq(LocationInfo locationinfo, java.lang.String title, java.lang.String lastTimesTamp,
            java.lang.String photoUrl, java.lang.String recentLiveId, boolean isCreateAndBind, long cid, long subsid, long ctype, int continueFlag, boolean enableLocation) {
        MobileLiveProtocol.AnchorAuthReq req = new MobileLiveProtocol.AnchorAuthReq();
        if(ctype > 0) {
            req.extendInfo.put("ctype", ctype + "");
        }
        if(cid > 0) {
            req.extendInfo.put("tcid", cid + "");
        }
        if(subsid > 0) {
            req.extendInfo.put("scid", subsid + "");
        }
        requestAnchorAuthReq(req, locationinfo, title, lastTimesTamp, photoUrl, recentLiveId, isCreateAndBind, cid, continueFlag, enableLocation, false);
    }

    /**
     * The reply comes under the record-white max type. `parseLeaveReplayInfo` converts it and
     * sends it to clients as `onQueryLeaveReplayInfo`.
     */
    @Override
    public void queryLeaveReplayInfo(java.lang.String identityMD5, long uid, long myUid) {
        MobileLiveProtocol.QueryLeaveReplayInfoReq req = new MobileLiveProtocol.QueryLeaveReplayInfoReq();
        req.pid = identityMD5;
        req.anchorId = Uint32.toUInt(uid);
        req.uid = Uint32.toUInt(myUid);
        sendEntRequest(req);
        MLog.info(this, "queryLeaveReplayInfo: req = " + req.toString());
    }

    /**
     * Pages through an anchor's history using `offset` and `size`. The `QUERY_RECORD_HISTORY_RSP`
     * handler turns the reply's `has_more` value into `isLastPage`.
     */
    @Override
    public void queryRecordListInfoHistory(long uid, int offset, int num) {
        MobileLiveProtocol.QueryRecordHistoryReq req = new MobileLiveProtocol.QueryRecordHistoryReq();
        req.anchorId = Uint32.toUInt(uid);
        req.offset = Uint32.toUInt(offset);
        req.size = Uint32.toUInt(num);
        sendEntRequest(req);
        MLog.info(this, "queryRecordListInfoHistory: req = " + req.toString());
    }

    /**
     * Collects device and app details into a flat string map and serializes it with `JsonParser`.
     * The builder sends the resulting JSON string under `anchorExtra`.
     */
    private java.lang.String getAnchorExtra(){
        Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
        map.put("os", "android");
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("yyVersion", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
        map.put("ispType", java.lang.String.valueOf(CommonParamUtil.getIspType()));
        map.put("netType", java.lang.String.valueOf(CommonParamUtil.getNetworkType()));
        map.put("channelId", AppMetaDataUtil.getChannelID(YYApp.gContext));
        map.put("imei", TelephonyUtils.getImei(YYApp.gContext));
        java.lang.String jsonStr = JsonParser.toJson(map);
        return jsonStr;
    }

    /**
     * Only the newest status request is kept. Any request still pending is cancelled by its stored
     * context, and the new request's context replaces it. The reply handler uses that context to
     * accept a single answer.
     */
    @Override
    public void requestLiveShowStatus(long anchorUid) {
        MobileLiveProtocol.LiveShowStatusReq req = new MobileLiveProtocol.LiveShowStatusReq();
        req.anchorUid = Uint32.toUInt(anchorUid);
        if (mRequestLiveShowStatusContext != null && !mRequestLiveShowStatusContext.equals("")) {
            if(CoreManager.getEntCore() != null)
                CoreManager.getEntCore().cancel(mRequestLiveShowStatusContext);
            MLog.debug(this,"requestLiveShowStatus cancel mRequestLiveShowStatusContext=" + mRequestLiveShowStatusContext);
        }
        // Uses a 5 s timeout with 3 retries and no backoff growth. The returned context is what
        // `onReceive` and `onError` check and then clear.
        mRequestLiveShowStatusContext = CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 3, 0.0f, false));
        MLog.debug(this,"requestLiveShowStatus req:" + req + "mRequestLiveShowStatusContext =" + mRequestLiveShowStatusContext);
    }

    @Override
    public void requestSendHeart(long anchorUid, long heartNum) {
        MobileLiveProtocol.FansSendBallotReq req = new MobileLiveProtocol.FansSendBallotReq();
        req.anchorUid = Uint32.toUInt(anchorUid);
        req.count = Uint32.toUInt(heartNum);
        sendEntRequest(req);
        MLog.debug(this,"requestSendHeart req:" + req);
    }

    /**
     * Sent after each successful channel join that has an anchor. `FANS_ENTER_LIVING_RES` replies
     * are deliberately left unhandled.
     */
    private void reportFansEnterLiving(long anchorUid) {
        MobileLiveProtocol.FansEnterLivingReq req = new MobileLiveProtocol.FansEnterLivingReq();
        req.anchorUid = Uint32.toUInt(anchorUid);
        sendEntRequest(req);
        MLog.debug(this,"reportFansEnterLiving req:" + req);
    }

    /**
     * Routes replies first by max type, then by min type. Combinations not listed here fall
     * through with no effect. Several branches write into `mCurrentMobileLiveInfo` before
     * notifying, so clients that read it in the callback see the new values.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol response) {
        if(response.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)) {
            MLog.debug(this, "onReceive: " + response);
            Uint32 entType = response.getMinType();
            if (entType.equals(MobileLiveProtocol.MsgMinType.ANCHOR_SIMPLE_AUTH_RSP)) {
                MobileLiveProtocol.AnchorSimpleAuthRsp rsp = (MobileLiveProtocol.AnchorSimpleAuthRsp) response;
                notifyClients(IMobileLiveClient.class, "onGetAnchorSimpleAuth", rsp.result.intValue());
            } else if (entType.equals(MobileLiveProtocol.AnchorAuthRsp.sMinType)) {
                // Ends the auth cost sampling that `requestAnchorAuthReq` began, then hands all
                // result handling to `handleStartLiveRequest`.
                StatisticService.instance().get(MobileLiveAuthReqCostSampling.class).end();
                handleStartLiveRequest(response);
            } else if (entType.equals(MobileLiveProtocol.AnchorAuthChRsp.sMinType)) {
                MobileLiveProtocol.AnchorAuthChRsp rsp = (MobileLiveProtocol.AnchorAuthChRsp) response;
                MLog.info(this,"onReceive: AnchorAuthChRsp rsp = " + rsp.toString());
                notifyClients(IMobileLiveClient.class, "onGetAnchorChAuth",
                        rsp.room2reason);
            } else if (entType.equals(MobileLiveProtocol.MsgMinType.FANS_SEND_BALLOT_RSP)) {
                MobileLiveProtocol.FansSendBallotRsp rsp = (MobileLiveProtocol.FansSendBallotRsp) response;
                notifyClients(IMobileLiveLinkClient.class, "onSendHeartResult", rsp.result.intValue(),
                        rsp.anchorUid.longValue(), rsp.fansUid.longValue(), rsp.count.longValue());

            } else if(entType.equals(MobileLiveProtocol.MsgMinType.LIVE_BALLOT_BOARD)) {
                MobileLiveProtocol.AnchorBallotBroad rsp = (MobileLiveProtocol.AnchorBallotBroad) response;
                MLog.debug(this, "onSendHeartBroadCast cid:" + rsp.topSid.longValue() +
                        ", anchorUid:" + rsp.anchorUid.longValue() +
                        ", increaseCount:" + rsp.increaseCount.longValue() +
                        ", totalCount:" + rsp.totalCount.longValue());
                notifyClients(IMobileLiveLinkClient.class, "onSendHeartBroadCast", rsp.topSid.longValue(),
                        rsp.anchorUid.longValue(), rsp.increaseCount.longValue(), rsp.totalCount.longValue());
            } else if (entType.equals(MobileLiveProtocol.MsgMinType.LIVE_SHOW_STATUS_RES)) {
                // A status reply is accepted only while a request is pending. Replies that arrive
                // after a reset, a leave or an earlier answer find the context empty and are
                // dropped. Clearing the context right away makes any later duplicate drop too.
                if (FP.empty(mRequestLiveShowStatusContext)) {
                    MLog.warn(TAG, "LIVE_SHOW_STATUS_RES mRequestLiveShowStatusContext empty");
                    return;
                }
                mRequestLiveShowStatusContext = "";
                MobileLiveProtocol.LiveShowStatusRsp rsp = (MobileLiveProtocol.LiveShowStatusRsp) response;
                // On OK the cached record becomes Live and takes every reported count. The
                // `streamType` value maps as follows: "1" gives `PCLive`, "0` gives `MobileLive`
                // and any other non-empty value gives `Unknown`. A missing or empty value keeps
                // the previous stream type.
                if (rsp.result.equals(MobileLiveProtocol.LiveShowStatusRsp.OK)) {
                    mCurrentMobileLiveInfo.state = MobileLiveInfo.State.Live;
                    mCurrentMobileLiveInfo.cid = rsp.cid.longValue();
                    mCurrentMobileLiveInfo.timeLength = rsp.timeLength.longValue();
                    mCurrentMobileLiveInfo.heartCount = rsp.ballotCount.longValue();
                    mCurrentMobileLiveInfo.guestCount = rsp.guestCount.longValue();
                    mCurrentMobileLiveInfo.title = rsp.title;
                    mCurrentMobileLiveInfo.location = rsp.location;
                    if(rsp.extend != null && !rsp.extend.equals("")) {
                        mCurrentMobileLiveInfo.start = StringUtils.safeParseLong(rsp.extend.get("beginTime"));
                        mCurrentMobileLiveInfo.programId = rsp.extend.get("programID");
                        if(rsp.extend.get("streamType") != null && !rsp.extend.get("streamType").equals("")) {
                            if(rsp.extend.get("streamType").equals("1")) {
                                mCurrentMobileLiveInfo.streamType = MobileLiveInfo.StreamType.PCLive;
                            } else if(rsp.extend.get("streamType").equals("0")) {
                                mCurrentMobileLiveInfo.streamType = MobileLiveInfo.StreamType.MobileLive;
                            } else {
                                mCurrentMobileLiveInfo.streamType = MobileLiveInfo.StreamType.Unknown;
                            }
                        }

                    }
                } else if (rsp.result.equals(MobileLiveProtocol.LiveShowStatusRsp.LIVE_SHOW_END)) {
                    // An ended show fills the same fields as a live one, except that `streamType`
                    // is left alone.
                    mCurrentMobileLiveInfo.state = MobileLiveInfo.State.LiveEnd;
                    mCurrentMobileLiveInfo.cid = rsp.cid.longValue();
                    mCurrentMobileLiveInfo.timeLength = rsp.timeLength.longValue();
                    mCurrentMobileLiveInfo.heartCount = rsp.ballotCount.longValue();
                    mCurrentMobileLiveInfo.guestCount = rsp.guestCount.longValue();
                    mCurrentMobileLiveInfo.title = rsp.title;
                    mCurrentMobileLiveInfo.location = rsp.location;
                    if(rsp.extend != null && !rsp.extend.equals("")) {
                        mCurrentMobileLiveInfo.start = StringUtils.safeParseLong(rsp.extend.get("beginTime"));
                        mCurrentMobileLiveInfo.programId = rsp.extend.get("programID");
                    }
                } else if (rsp.result.equals(MobileLiveProtocol.LiveShowStatusRsp.FAILED)) {
                    // A failure changes only `state`. Other result codes leave the record as it
                    // was but still reach the notifications below.
                    mCurrentMobileLiveInfo.state = MobileLiveInfo.State.Failed;
                }
                // Both callbacks are skipped when the `PREF_MOBILE_LIVE_PRODUCT_CHANNEL`
                // preference is true. Otherwise both receive the same result code and the
                // `mCurrentMobileLiveInfo` instance itself.
                if (!CommonPref.instance().getBoolean("PREF_MOBILE_LIVE_PRODUCT_CHANNEL", false)) {
                    notifyClients(IMobileLiveClient.class, "onRequestLiveShowStatus",
                            rsp.result.intValue(), mCurrentMobileLiveInfo);
                    notifyClients(IMobileLiveClient.class, "onRequestLiveShowEnd",
                            rsp.result.intValue(), mCurrentMobileLiveInfo);
                }
            } else if (response.getMinType().equals(MobileLiveProtocol.AnchorStopLiveRsp.sMinType)) {
                // Reports the stop result with the final duration, heart count and guest count. A
                // failed stop request is reported through the same callback from `onError`.
                MobileLiveProtocol.AnchorStopLiveRsp rsp = (MobileLiveProtocol.AnchorStopLiveRsp) response;
                MLog.info(this,"onReceive: AnchorStopLiveRsp rsp.result = " + rsp.result);
                notifyClients(IMobileLiveClient.class, "onAnchorStopLiveResult",
                        rsp.result.intValue(), rsp.timeLength.longValue(),
                        rsp.ballotCount.longValue(), rsp.guestCount.longValue());
            } else if (response.getMinType().equals(MobileLiveProtocol.AnchorSendHeartBeatRsp.sMinType)) {
                MobileLiveProtocol.AnchorSendHeartBeatRsp rsp = (MobileLiveProtocol.AnchorSendHeartBeatRsp) response;
                MLog.info(this,"onReceive: AnchorSendHeartBeatRsp result = " + rsp.result );
            } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.ANCHOR_FINISH_LIVE_BC)) {
                // `message_anchor` and `message_viewers` are read directly from the map, so a
                // missing key gives null. `error_msg` and `warnText` are checked with
                // `containsKey` first and stay "" when absent. With no extend map at all, all four
                // are "".
                MobileLiveProtocol.AnchorStopLiveBC  rsp = (MobileLiveProtocol.AnchorStopLiveBC)response;
                MLog.info(this,"onReceive: AnchorStopLiveBC rsp.result  = " + rsp.result);
                java.lang.String msgAnchorStr = "";
                java.lang.String msgGuestStr = "";
                java.lang.String msgStr = "";
                java.lang.String warnText = "";
                if(rsp.extend != null) {
                    msgAnchorStr = rsp.extend.get("message_anchor");
                    msgGuestStr = rsp.extend.get("message_viewers");
                    if(rsp.extend.containsKey("error_msg")) {
                        msgStr = rsp.extend.get("error_msg");
                    }
                    if(rsp.extend.containsKey("warnText")) {
                        warnText = rsp.extend.get("warnText");
                    }
                }
                notifyClients(IMobileLiveClient.class, "onAnchorStopLiveBroad",
                        rsp.result.intValue(), rsp.cid.longValue(), rsp.anchorUid.longValue(),
                         rsp.timeLength.longValue(),
                        rsp.ballotCount.longValue(), rsp.guestCount.longValue(), msgAnchorStr, msgGuestStr, msgStr, warnText);

             }
             else if (response.getMinType().equals(MobileLiveProtocol.MsgMinType.FANS_ENTER_LIVING_RES)) {
                 // the enter-living response needs no handling
             } else if (response.getMinType().equals(MobileLiveProtocol.MsgMinType.GET_TAPE_FANS_RSP)) {
                 // The fan-count reply is only logged; no client is notified.
                 MobileLiveProtocol.GetTapeFansRsp rsp = (MobileLiveProtocol.GetTapeFansRsp) response;
                 MLog.info(this, "onReceive: GET_TAPE_FANS_RSP rsp = " + rsp);
             } else if (response.getMinType().equals(MobileLiveProtocol.MsgMinType.GET_TAPE_RSP)) {
                 // Copies the tape's numeric fields into a `TapeDataInfo`. The danmaku map, keyed
                 // by a `Uint32` slot, becomes an int-keyed list map through
                 // `parseMobileLiveTanmuListItem`.
                 MobileLiveProtocol.GetTapeRsp rsp = (MobileLiveProtocol.GetTapeRsp) response;
                 TapeDataInfo tapeInfo = new TapeDataInfo();
                 tapeInfo.tape_key = rsp.tape_key;
                 tapeInfo.begin_time = rsp.begin_time.intValue();
                 tapeInfo.duration_time = rsp.duration_time.intValue();
                 tapeInfo.is_dirty = rsp.is_dirty.intValue();
                 tapeInfo.ballot_count = rsp.ballot_count.intValue();
                 tapeInfo.fans_count = rsp.fans_count.intValue();
                 tapeInfo.discuss_map = parseMobileLiveTanmuListItem(rsp.discuss_map);
                 notifyClients(IMobileLiveClient.class, "onGetTape", tapeInfo);
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.QUERY_VIDEO_URL_RSP)) {
                 // The client callback has two shapes. It gets six arguments, with the parsed
                 // timestamp, when the reply carries a non-blank timestamp, and five otherwise.
                 // With no extend map nothing is sent, apart from the log line.
                 MobileLiveProtocol.QueryVideoUrlRsp rsp = (MobileLiveProtocol.QueryVideoUrlRsp)response;
                 if(rsp != null && rsp.extendInfo != null) {
                     java.lang.String strIsLiving = rsp.extendInfo.get("isLiving");
                     int iIsLiving = StringUtils.safeParseInt(strIsLiving);
                     java.lang.String timestamp = BlankUtil.isBlank(rsp.extendInfo.get("timestamp")) ? "" : rsp.extendInfo.get("timestamp");
                     if (!BlankUtil.isBlank(timestamp)) {
                         notifyClients(IMobileLiveClient.class, "onGetReplayInfos", rsp.result.intValue(), rsp.videoUrl, rsp.imageUrl,
                                 iIsLiving, StringUtils.safeParseLong(timestamp));
                     } else {
                         notifyClients(IMobileLiveClient.class, "onGetReplayInfos", rsp.result.intValue(), rsp.videoUrl, rsp.imageUrl,
                                 iIsLiving);
                     }
                 }
                 MLog.info(this, "onReceive: QUERY_VIDEO_URL_RSP info = " + rsp);
             } else if (response.getMinType().equals(MobileLiveProtocol.MsgMinType.QUERY_RECORD_HISTORY_RSP)) {
                 // `isLastPage` is the inverse of `has_more`: "1" gives 0, any other number gives
                 // 1, and no extend map gives 0.
                 MobileLiveProtocol.QueryRecordHistoryRes rsp = (MobileLiveProtocol.QueryRecordHistoryRes)response;
                 int isLastPage = 0;
                 if(rsp.extendInfo != null) {
                     int hasMore = Integer.parseInt(rsp.extendInfo.get("has_more"));
                     isLastPage = (hasMore == 1 ? 0 : 1);
                 }
                 notifyClients(IMobileLiveClient.class, "onQueryRecordListInfo", rsp.result.intValue(),
                         rsp.anchorId.longValue(), parseAnchorReplayInfo(rsp.recordlist, isLastPage));
                 MLog.info(this, "onReceive: QUERY_RECORD_HISTORY_RSP info = " + rsp);
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.ANCHOR_ALTER_TITLE_RSP)) {
                 // The cached title takes the reply's title before clients are told, whatever the
                 // result code.
                 MobileLiveProtocol.AnchorAlterTitleRsp rsp = (MobileLiveProtocol.AnchorAlterTitleRsp)response;
                 mCurrentMobileLiveInfo.title = rsp.title;
                 notifyClients(IMobileLiveClient.class, "onSetMobileLiveTitle", rsp.result.intValue(), rsp.title);
                 MLog.info(this, "onReceive: ANCHOR_ALTER_TITLE_RSP info = " + rsp);
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.DELETE_RECORD_HISTORY_RSP)) {
                 MobileLiveProtocol.DeleteRecordHistoryRsp rsp = (MobileLiveProtocol.DeleteRecordHistoryRsp)response;
                 notifyClients(IMobileLiveClient.class, "onDeleteMobileLiveReplayHistories", rsp.result.intValue());
                 MLog.info(this, "onReceive: DELETE_RECORD_HISTORY_RSP info = + " + rsp);
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.QUERY_REPLAY_NUM_RSP)) {
                 // Only a zero result is sent to clients; other codes are only logged.
                 MobileLiveProtocol.QueryReplayNumRsp rsp = (MobileLiveProtocol.QueryReplayNumRsp)response;
                 MLog.info(this, "onReceive: QUERY_REPLAY_NUM_RSP info = + " + rsp);
                 if(rsp.result.intValue() == 0) {
                     notifyClients(IMobileLiveLinkClient.class, "onGetReplayNum", rsp.uid.longValue(), rsp.count.intValue());
                 }
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.LIVE_ATTENTION_BROAD)) {
                 MobileLiveProtocol.LivingAnchorAttentionBroad rsp = (MobileLiveProtocol.LivingAnchorAttentionBroad)response;
                 MLog.info(this, "onReceive: LivingAnchorAttentionBroad rsp =  " + rsp);
                 notifyClients(IMobileLiveClient.class, "onAnchorAttentionNumChangeBroad", rsp.anchorUid.longValue(), rsp.attentionCount.intValue());
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.ANCHOR_QUERY_PREDICT_RES)) {
                 MobileLiveProtocol.AnchorQueryPredictRsp rsp = (MobileLiveProtocol.AnchorQueryPredictRsp)response;
                 MLog.info(this, "onReceive: AnchorQueryPredictRsp rsp =  " + rsp);
                 notifyClients(IMobileLiveClient.class, "onAnchorQueryPredict", rsp.result.intValue(), rsp.previewId.longValue(), rsp.title);
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.ANCHOR_START_PREDICT_RES)) {
                 MobileLiveProtocol.AnchorStartPredictRsp rsp = (MobileLiveProtocol.AnchorStartPredictRsp)response;
                 MLog.info(this, "onReceive: AnchorStartPredictRsp rsp =  " + rsp);
                 notifyClients(IMobileLiveClient.class, "onAnchorStartPredict", rsp.result.intValue());
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.ANCHOR_ABANDON_PREDICT_RES)) {
                 MobileLiveProtocol.AnchorAbandonPredictRsp rsp = (MobileLiveProtocol.AnchorAbandonPredictRsp)response;
                 MLog.info(this, "onReceive: AnchorAbandonPredictRsp rsp =  " + rsp);
                 notifyClients(IMobileLiveClient.class, "onAnchorAbandonPredict", rsp.result.intValue());
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.GET_BS2TOKEN_RSP)) {
                 MobileLiveProtocol.GetBs2TokenRsp rsp = (MobileLiveProtocol.GetBs2TokenRsp)response;
                 MLog.info(this, "onReceive: GetBs2TokenRsp rsp =  " + rsp);
                 notifyClients(IMobileLiveClient.class, "onGetBs2TokenRsp",  rsp.ret.intValue(), rsp.len.longValue(), rsp.token);
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.QUERY_RECENT_LIVE_RSP)) {
                 // The photo URL comes from the `photourl` extend key. A missing key, or a null
                 // value, reaches clients as "".
                 MobileLiveProtocol.QueryRecentLiveRsp rsp = (MobileLiveProtocol.QueryRecentLiveRsp)response;
                 MLog.info(this, "onReceive: QueryRecentLiveRsp rsp =  " + rsp);
                 java.lang.String recentLiveId = "";
                 if(rsp != null) {
                     recentLiveId = rsp.recentLiveId;
                 }
                 java.lang.String photoUrl = "";
                 if(rsp.extendInfo != null) {
                     if (rsp.extendInfo.containsKey("photourl")) {
                         photoUrl = rsp.extendInfo.get("photourl");
                     }
                 }
                 notifyClients(IMobileLiveClient.class, "onQueryRecentLiveRsp",  rsp.result.intValue(), recentLiveId, rsp.title, photoUrl == null ? "" : photoUrl);
             } else if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.QUERY_LIVE_SET_RECORD_RSP)) {
                 // Sends the server's record list on unchanged. On error, `onError` sends -1 with
                 // a null list.
                 MobileLiveProtocol.QueryLiveSetRecordRsp rsp = (MobileLiveProtocol.QueryLiveSetRecordRsp)response;
                 MLog.info(this, "onReceive: queryLiveSetRecordReq rsp =  " + rsp);
                 notifyClients(IMobileLiveClient.class, "onGetLiveSetRecord",  rsp.result.intValue(), rsp.recordlist);
             } else if (response.getMinType().equals(MobileLiveProtocol.MsgMinType.GET_CHANNEL_ID_BY_UID_RSP)) {
                 MobileLiveProtocol.PGetChannelIdByUidRsp rsp = (MobileLiveProtocol.PGetChannelIdByUidRsp) response;
                 MLog.info(this,"onReceive: " + rsp.toString());
                 notifyClients(IMobileLiveLinkClient.class, "onGetChannelIdByUidRsp",  rsp.result.intValue(), rsp.cid.longValue());
             } else if (response.getMinType().equals(MobileLiveProtocol.GetUserLiveContextRsp.sMinType)) {
                 MobileLiveProtocol.GetUserLiveContextRsp rsp = (MobileLiveProtocol.GetUserLiveContextRsp)response;
                 MLog.info(this,"onReceive: GetUserLiveContextRsp result = " + rsp.result );
                 notifyClients(IMobileLiveClient.class, "onGetUserLiveContext",  rsp.result.longValue(), rsp.cid.longValue(), rsp.sid.longValue(), rsp.ts.longValue());
             } else if (response.getMinType().equals(MobileLiveProtocol.MsgMinType.QUERY_ANCHOR_COVER_CHECK_RSP)) {
                 MobileLiveProtocol.QueryAnchorCoverCheckResultRsp rsp = (MobileLiveProtocol.QueryAnchorCoverCheckResultRsp)response;
                 MLog.info(this, "onReceive: " + rsp.toString());
                 notifyClients(IMobileLiveClient.class, "onGetAnchorCoverCheckRsp", rsp.result.intValue(), rsp.url.toString());
             }
         } else if(response.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_MOBILE_GOLD_CHANNEL)) {
             // Gold-channel replies: only the gold-singer query is handled, and it passes result,
             // uid and state straight through.
             if(response.getMinType().equals(MobileLiveProtocol.MsgMinType.GOLD_CHANNEL_QUERY_IS_GOLD_SINGER_RSP)) {
                 MobileLiveProtocol.PQuerySingerIsGoldSingerRsp rsp = (MobileLiveProtocol.PQuerySingerIsGoldSingerRsp)response;
                 MLog.info(this, "onReceive: " + rsp.toString());
                 notifyClients(IMobileLiveLinkClient.class, "onPQuerySingerIsGoldSingerRsp", rsp.result.intValue(),
                         rsp.uid.longValue(), rsp.state.intValue());
             }
        } else if (response.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_MOBILE_LIVE_ROBOT)) {
            // Virtual-audience replies. They apply only when they belong to the anchor in
            // `mCurrentMobileLiveInfo`, so replies for an earlier session are ignored.
            MLog.info(this, "onReceive: " + response);
            Uint32 entType = response.getMinType();
            if (entType.equals(MobileLiveProtocol.MsgMinType.QUERY_CH_VIRTUAL_USER_RSP)) {
                MobileLiveProtocol.QueryVirtualUserRsp rsp = (MobileLiveProtocol.QueryVirtualUserRsp) response;
                MLog.info(this, "QueryVirtualUserRsp " + response);
                MLog.info(this, "QueryVirtualUserRsp anchorUid=" + mCurrentMobileLiveInfo.anchorUid + "  userList.size=" + rsp.userList.size());
                if ((rsp.result.intValue() == 0) &&
                        rsp.anchorUid.longValue() == mCurrentMobileLiveInfo.anchorUid &&
                        rsp.userList.size() > 0) {

                    // A successful query replaces the list and sets the displayed count to 0, then
                    // reads the server total from the `count` extend key. If that value fails to
                    // parse, the total stays 0. `updateVirtualUser` decides how the count grows
                    // from here.
                    mVirtualUserList.clear();
                    mVirtualUserCount=0;
                    long nowAllVirtualUserCount = 0;
                    for (Uint32 uid : rsp.userList) {
                        mVirtualUserList.add(uid.longValue());
                    }
                    if (rsp.extendInfo.containsKey(VIRTUAL_USER_EXTEND_INFO)) {
                        try {
                            nowAllVirtualUserCount = Long.valueOf(rsp.extendInfo.get(VIRTUAL_USER_EXTEND_INFO));
                        } catch (Exception e) {
                            MLog.warn(this, "count parse error!");
                        }
                    }
                    MLog.debug(this, "result = 0, increaseCount = " + nowAllVirtualUserCount + " totalCount=" + nowAllVirtualUserCount);
                    updateVirtualUser(nowAllVirtualUserCount);
                } else if ((rsp.result.intValue() == 1) &&
                        rsp.anchorUid.longValue() == mCurrentMobileLiveInfo.anchorUid &&
                        rsp.userList.size() == 0) {
                    // Result 1 with an empty list means no virtual audience. The total of 0 is
                    // passed on as both the increase and the total.
                    MLog.debug(this, "result = 0, increaseCount = 0 totalCount=0");
                    updateVirtualUser(0);
                }
            } else if (entType.equals(MobileLiveProtocol.MsgMinType.CH_VIRTUAL_USER_ENTER_NEW_BC)) {
                // An enter broadcast applies only to the current anchor, and only with a positive
                // increase. It takes the server total as the displayed count and appends the new
                // uids. Only the broadcasting user also notifies the UI; every device updates the
                // user-info core.
                MobileLiveProtocol.VirtualUserEnterBroadNew bc = (MobileLiveProtocol.VirtualUserEnterBroadNew) response;

                long increaseCount = bc.inc_count.intValue();
                if (bc.anchorid.longValue() == mCurrentMobileLiveInfo.anchorUid && increaseCount > 0) {
                    List<Long> uidList = new ArrayList<Long>();
                    mVirtualUserCount = bc.total_count.longValue();
                    if (!FP.empty(bc.userlist)) {
                        for (Uint32 uid : bc.userlist) {
                            uidList.add(uid.longValue());
                            mVirtualUserList.add(uid.longValue());
                        }
                    }
                    if(isLoginUserMobileLive()) {
                        notifyClients(IMobileLiveClient.class, "onUpdateVirtualUserListNew", uidList, increaseCount, mVirtualUserCount);
                        MLog.debug(this, "isLoginUserMobileLive increaseCount = " + increaseCount + " totalCount=" + mVirtualUserCount);
                        CoreManager.getCore(IMobileLiveRequestVirtualUserInfoCore.class).addUserList(uidList, increaseCount, mVirtualUserCount);
                    } else {
                        MLog.debug(this, "not isLoginUserMobileLive increaseCount = " + increaseCount + " totalCount=" + mVirtualUserCount);
                        CoreManager.getCore(IMobileLiveRequestVirtualUserInfoCore.class).addUserList(uidList, increaseCount, bc.total_count.longValue());
                    }
                }

            }

        } else if(response.getMaxType().equals(MobileLiveManageDanmakuProtocol.MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU)) {
            // Danmaku-moderation replies and broadcasts. Status replies are only logged.
            MLog.debug(this, "onReceive: " + response);
            Uint32 entType = response.getMinType();
            if (entType.equals(MobileLiveManageDanmakuProtocol.UserStatusRsp.sMinType)) {
                MLog.info(this, "onReceive: " + response);
            }else if (entType.equals(MobileLiveManageDanmakuProtocol.ForbidRsp.sMinType)) {
                // The target uid is read back from the reply's `forbidUid` extend key, which
                // `forbidUserDanmaku` also places in the request; a parse failure leaves 0. The
                // result goes out twice, to mobile-live clients and to live clients.
                MobileLiveManageDanmakuProtocol.ForbidRsp rsp = (MobileLiveManageDanmakuProtocol.ForbidRsp) response;
                MLog.info(this, "onReceive: " + rsp.toString());
                long forbidUid = 0;
                try {
                    if (rsp.extend.containsKey("forbidUid"))
                        forbidUid = Long.parseLong(rsp.extend.get("forbidUid"));
                } catch (NumberFormatException e) {
                    MLog.error(this, e.toString());
                }
                notifyClients(IMobileLiveClient.class, "onForbidUserSendMsgRsp", rsp.resultCode.intValue(), forbidUid,
                        rsp.time);
                notifyClients(ILiveClient.class, "onForbidUserSendMsgRsp", rsp.resultCode.intValue(), forbidUid,
                        rsp.time);
            }else if (entType.equals(MobileLiveManageDanmakuProtocol.CancelForbidRsp.sMinType)) {

                MobileLiveManageDanmakuProtocol.CancelForbidRsp rsp = (MobileLiveManageDanmakuProtocol.CancelForbidRsp) response;
                MLog.info(this, "onReceive: " + rsp.toString());
                long forbidUid = 0;
                try {
                    if (rsp.extend.containsKey("forbidUid"))
                        forbidUid = Long.parseLong(rsp.extend.get("forbidUid"));
                } catch (NumberFormatException e) {
                    MLog.error(this, e.toString());
                }
                notifyClients(IMobileLiveClient.class, "onCancelForbidUserSendMsgRsp", rsp.resultCode.intValue(), forbidUid);
                notifyClients(ILiveClient.class, "onCancelForbidUserSendMsgRsp", rsp.resultCode.intValue(), forbidUid);
            }else if (entType.equals(MobileLiveManageDanmakuProtocol.ForbidMsg.sMinType)) {
                // A mute broadcast applies only when its cid equals the top channel currently
                // joined. It starts the local countdown with the given duration, then tells both
                // mobile-live and chat-emotion clients the reason code.
                MobileLiveManageDanmakuProtocol.ForbidMsg rsp = (MobileLiveManageDanmakuProtocol.ForbidMsg)response;
                MLog.info(this, "onReceive: " + rsp.toString());
                if(CoreManager.getChannelLinkCore().getCurrentChannelInfo() != null && CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid == rsp.cid.longValue()){
                    forbidUserSendMessage(rsp.time);
                    notifyClients(IMobileLiveClient.class, "onForbidUserSendMsgBc",
                            rsp.reason.intValue());
                    notifyClients(IChatEmotionClient.class, "onForbidUserSendMsgBc",
                            rsp.reason.intValue());
                }
            } else if (entType.equals(MobileLiveManageDanmakuProtocol.BatchQueryUserForbidStatusRsp.sMinType)) {
                MobileLiveManageDanmakuProtocol.BatchQueryUserForbidStatusRsp rsp = (MobileLiveManageDanmakuProtocol.BatchQueryUserForbidStatusRsp)response;
                MLog.info(this, "onReceive: " + rsp.toString());
                notifyClients(IMobileLiveClient.class, "onRequestUsersStatusRsp", rsp.status);
            }
        } else if (response.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE)) {
            // Record-white replies cover three cases: the whitelist lookup, leave-replay info and
            // paged user replays.
            Uint32 entType = response.getMinType();
            if(entType.equals(MobileLiveProtocol.FindLiveRecordWhiteResp4MobileRsp.sMinType)) {
                MobileLiveProtocol.FindLiveRecordWhiteResp4MobileRsp whiteContent = (MobileLiveProtocol.FindLiveRecordWhiteResp4MobileRsp)response;
                MLog.info(TAG, "onReceive:FindLiveRecordWhiteResp4MobileRsp  " + whiteContent.toString());
                notifyClients(IMobileLiveClient.class, "onGetFindLiveRecordWhiteResp4MobileRsp", whiteContent.result.longValue(), whiteContent.flag.longValue(),  whiteContent.extendInfo);
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.QUERY_RECORD_LEAVE_REPLAY_RSP)) {
                MobileLiveProtocol.QueryLeaveReplayInfoRsp rsp = (MobileLiveProtocol.QueryLeaveReplayInfoRsp)response;
                notifyClients(IMobileLiveClient.class, "onQueryLeaveReplayInfo", rsp.result.intValue(),rsp.type.longValue(), parseLeaveReplayInfo(rsp.recordlist));
                MLog.info(this, "onReceive: QUERY_RECORD_LEAVE_REPLAY_RSP info = " + rsp);
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.ANCHOR_REPLAY_RSP)) {
                // Here `has_more` goes through `safeParseInt`, and the raw extend map is passed to
                // clients together with the parsed page.
                MobileLiveProtocol.QueryUserReplayRes rsp = (MobileLiveProtocol.QueryUserReplayRes)response;
                int isLastPage = 0;
                if(rsp.extendInfo != null) {
                    int hasMore = StringUtils.safeParseInt(rsp.extendInfo.get("has_more"));
                    isLastPage = (hasMore == 1 ? 0 : 1);
                }
                notifyClients(IMobileLiveClient.class, "onQueryUserReplayList", rsp.result.intValue(), parseAnchorReplayInfo(rsp.recordlist, isLastPage), rsp.extendInfo);
                MLog.info(this, "onReceive: onQueryUserReplayList info = " + rsp);
            }
        } else if (response.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_TYPE_VIDEOAPP)) {
            // A video-content warning. The built-in message string is used unless the reply
            // supplies its own under `PUBLISH_MSG_KEY`; in that text `<br>` is turned into
            // newlines. The boolean is true only when the is-warning key holds exactly "1".
            Uint32 entType = response.getMinType();
            if(entType.equals(MobileLiveProtocol.PVideoWarnMessageInfo.sMinType)) {
                MobileLiveProtocol.PVideoWarnMessageInfo info = (MobileLiveProtocol.PVideoWarnMessageInfo)response;
                MLog.info(TAG, "PVideoWarnMessageInfo=" + response.toString());
                java.lang.String message = "\u60a8\u672c\u6708\u5185\u5df2\u7d2f\u8ba1C\u7c7b\u8fdd\u89c41\u6b21\uff0c\u5982\u518d\u6b21\u8fdd\u89c4\u5c06\u88ab\u4e2d\u65ad\u76f4\u64ad\uff0c\u8bf7\u4e25\u5b88\u76f4\u64ad\u6761\u4f8b\u3002";
                if(info.extendInfo.containsKey(MobileLiveProtocol.PVideoWarnMessageInfo.PUBLISH_MSG_KEY)) {
                    message = info.extendInfo.get(MobileLiveProtocol.PVideoWarnMessageInfo.PUBLISH_MSG_KEY).replace("<br>", "\n");
                }
                if(info.extendInfo.containsKey(MobileLiveProtocol.PVideoWarnMessageInfo.PUBLISH_MSG_KEY_IS_WARNING) &&
                        info.extendInfo.get(MobileLiveProtocol.PVideoWarnMessageInfo.PUBLISH_MSG_KEY_IS_WARNING).equals("1")) {
                    notifyClients(IMobileLiveClient.class, "onCPublish", message, true);
                } else {
                    notifyClients(IMobileLiveClient.class, "onCPublish", message, false);
                }
            }
        } else if(response.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_TYPE_REPLAY)) {
            // Replay replies. A share result is only logged; an is-need-record reply is true only
            // when the result is 0 and the flag is 1.
            Uint32 entType = response.getMinType();
            if(entType.equals(MobileLiveProtocol.ShareRecordRsp.sMinType)) {
                MobileLiveProtocol.ShareRecordRsp shareRecordRsp = (MobileLiveProtocol.ShareRecordRsp)response;
                MLog.info(TAG, "shareRecordRsp=" + response.toString());
            } else if (entType.equals(MobileLiveProtocol.IsNeedRecordRsp.sMinType)) {
                MobileLiveProtocol.IsNeedRecordRsp isNeedRecordRsp = (MobileLiveProtocol.IsNeedRecordRsp)response;
                if(isNeedRecordRsp.result.intValue() == 0) {
                    if(isNeedRecordRsp.flag.intValue() == 1)
                    {
                        notifyClients(IMobileLiveClient.class, "isNeedRecordResponse", true);
                    } else {
                        notifyClients(IMobileLiveClient.class, "isNeedRecordResponse", false);
                    }
                } else {
                    notifyClients(IMobileLiveClient.class, "isNeedRecordResponse", false);
                }

                MLog.info(TAG, "IsNeedRecordRsp=" + response.toString());
            }
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol request, EntError error) {
        if (request.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)) {
            Uint32 entType = request.getMinType();
            if (entType.equals(MobileLiveProtocol.MsgMinType.ANCHOR_SIMPLE_AUTH_REQ)) {
                MobileLiveProtocol.AnchorSimpleAuthReq simpleReq = (MobileLiveProtocol.AnchorSimpleAuthReq)request;
                MLog.info(this, "onError: AnchorSimpleAuthReq  = " + simpleReq);
                // A simple-auth failure is reported as result 100.
                notifyClients(IMobileLiveClient.class, "onGetAnchorSimpleAuth", 100);
            } else if (entType.equals(MobileLiveProtocol.AnchorAuthReq.sMinType)) {
                // Cancels the auth sampling. `msg` and `timestamp` are read from the failed
                // request's own extend map. The request builders here never set `msg`, so it
                // arrives as null, and the timestamp is the one that was sent. Clients get result
                // 100, cid -1, an empty programId and zero channel type and continue flag.
                StatisticService.instance().get(MobileLiveAuthReqCostSampling.class).cancel();
                MobileLiveProtocol.AnchorAuthReq req = (MobileLiveProtocol.AnchorAuthReq)request;
                MLog.info(this,"onError: AnchorAuthReq  = " + req.toString());
                java.lang.String msgStr = "";
                java.lang.String timestamp = "";
                if(req.extendInfo != null) {
                    msgStr = req.extendInfo.get("msg");
                    timestamp = req.extendInfo.get("timestamp");
                }
                notifyClients(IMobileLiveClient.class, "onGetAnchorAuth", 100l, -1, msgStr, timestamp, "", 0, 0);
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.LIVE_SHOW_STATUS_REQ)) {
                // Clears the pending context so a late reply is dropped. Clients get
                // `REQUEST_TIME_OUT` with a new empty `MobileLiveInfo`, not the cached one, and no
                // `onRequestLiveShowEnd` is sent.
                mRequestLiveShowStatusContext ="";
                MLog.debug(this, "onError: LiveShowStatusReq  = " + error.toString());
                notifyClients(IMobileLiveClient.class, "onRequestLiveShowStatus", MobileLiveProtocol.LiveShowStatusRsp.REQUEST_TIME_OUT.intValue(), new MobileLiveInfo());
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.ANCHOR_FINISH_LIVE_REQ)) {
                // A failed stop request is reported as `FAILED` with zero duration, hearts and
                // guests.
                MLog.debug(this, "onError: AnchorStopLiveReq  = " + error.toString());
                notifyClients(IMobileLiveClient.class, "onAnchorStopLiveResult", MobileLiveProtocol.AnchorStopLiveRsp.FAILED.intValue(), 0, 0, 0);
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.ANCHOR_HEART_BEAT_REQ)) {
                MLog.info(IMobileLiveClient.class, "onError:onAnchorSendHeartBeatResult" + error.toString());
            } else if (entType.equals(MobileLiveProtocol.QueryVideoUrlReq.sMinType)) {
                // Replay-URL failures use the five-argument callback shape with result -1, empty
                // URLs and `isLiving` 0.
                MLog.info(this, "onError: getReplayInfos  = " + error);
                notifyClients(IMobileLiveClient.class, "onGetReplayInfos",-1,"","",0);
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.ANCHOR_ALTER_TITLE_REQ)) {
                MLog.info(this, "onError: ANCHOR_ALTER_TITLE_REQ  = " + error);
                notifyClients(IMobileLiveClient.class, "onSetMobileLiveTitle", MobileLiveProtocol.AnchorAlterTitleRsp.TIME_OUT.intValue(), "");
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.GET_BS2TOKEN_REQ)) {
                MLog.info(this, "onError: GET_BS2TOKEN_REQ rsp =  " + error);
                notifyClients(IMobileLiveClient.class, "onGetBs2TokenRsp",  -1, 0, "");
            } else if(entType.equals(MobileLiveProtocol.MsgMinType.QUERY_LIVE_SET_RECORD_REQ)) {
                MLog.info(this, "onError: QUERY_LIVE_SET_RECORD_REQ rsp =  " + error);
                notifyClients(IMobileLiveClient.class, "onGetLiveSetRecord",  -1, null);
            } else if (entType.equals(MobileLiveProtocol.MsgMinType.GET_USER_LIVE_CONTEXT_REQ)) {
                MLog.info(this, "onError: GET_USER_LIVE_CONTEXT_RSP rsp =  " + error);
                notifyClients(IMobileLiveClient.class, "onGetUserLiveContext",  -1, 0, 0, 0);
            }
        } else if(request.getMaxType().equals(MobileLiveManageDanmakuProtocol.MsgMaxType.MSG_MAX_MOBILE_MANAGE_DANMAKU)) {
            Uint32 entType = request.getMinType();
            if(entType.equals(MobileLiveManageDanmakuProtocol.MsgMinType.FORBID_USER_TWO_M_REQ)) {
                MobileLiveManageDanmakuProtocol.ForbidReq req = (MobileLiveManageDanmakuProtocol.ForbidReq)request;
                MLog.info(this,"onError: ForbidReq  = " + req.toString());
                notifyClients(IMobileLiveClient.class, "onForbidUserSendMsgRsp", -1, req.forbidUid.longValue(), req.time);
            }
        } else if(request.getMaxType().equals(EntJSONPProtocol.MsgMaxType.MSG_MAX_MOB_TRANS_JSONP)
                && request.getMinType().equals(EntJSONPProtocol.MsgMinType.JSONP_MOB_TRANS_CODE_REQUEST)) {
             // A transcoding JSONP error matters only while no config has been received. The
             // request's JSON header tells the start-up variant from the switch variant. Only a
             // start-up failure marks the config as received and calls
             // `startLiveAfterGetCodeConfig`, so the anchor auth result is still reported without
             // a transcoding config.
             MLog.error(this, "onReceiveJSONP transcodingInfo entError" + error + "entProtocol=" + request);
             if (!mHasReceivedLivingConfig) {
                 try {
                     java.lang.String uri = new JSONObject(((EntJSONPProtocol.MobTranscodeJSONPReq)request).getJSONHeader()).getString("uri");
                     if(uri.equals("/mobtranscode/getTranscodeResultMob")){
                         StatisticService.instance().get(MobileLiveCodecConfigReqCostSampling.class).cancel();
                         mHasReceivedLivingConfig = true;
                         startLiveAfterGetCodeConfig();
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
        } else if(request.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_TYPE_REPLAY)) {
            // A failed share request is only logged.
            Uint32 entType = request.getMinType();
            if(entType.equals(MobileLiveProtocol.MsgMinType.REPLAY_SHARED_REQ)) {
                MobileLiveProtocol.ShareRecordReq shareRecordReq = (MobileLiveProtocol.ShareRecordReq)request;
                MLog.info(this, "onError: shareRecordReq  = " + shareRecordReq.toString());
            }
        } else if(request.getMaxType().equals(MobileLiveProtocol.MsgMaxType.MSG_MAX_MOBILE_RECORD_WHITE)) {
            // Only a failed paged user-replay request is reported, passing the `EntError` on
            // unchanged.
            Uint32 entType = request.getMinType();
            if(entType.equals(MobileLiveProtocol.MsgMinType.ANCHOR_REPLAY_REQ)) {
                notifyClients(IMobileLiveClient.class, "onQueryUserReplayListError", error);
            }
        }
    }
    /**
     * Blocks sending chat. A positive `time` starts a countdown that ticks once a second. Each
     * tick reschedules the same runnable until the counter reaches 0, which allows sending again:
     * with `time=3` the counter reads 2, 1, then 0 after three seconds. A `time` of 0 or less sets
     * -1, which keeps sending blocked until `leaveCurrentChannel` resets it.
     */
    public void forbidUserSendMessage(int time){
        mCanSendMessage = false;
        if(time>0) {
            mLeftDisableSendMsgTime = time;
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    // If something else set the counter to 0 first, such as leaving the channel,
                    // the pending tick does nothing and the chain ends.
                    if(mLeftDisableSendMsgTime!=0){
                        mLeftDisableSendMsgTime--;
                        if(mLeftDisableSendMsgTime>0){
                            ScheduledTask.getInstance().scheduledDelayed(this, 1000);
                        }else if(mLeftDisableSendMsgTime  == 0){
                            mCanSendMessage = true;
                            mLeftDisableSendMsgTime=0;
                        }else if(mLeftDisableSendMsgTime  == -1){
                            mCanSendMessage = false;
                            mLeftDisableSendMsgTime=-1;
                        }
                    }
                }
            }, 1000);
        }else {
            mLeftDisableSendMsgTime = -1;
        }
    }

    @Override
    public GiftFunctionOnOrOffMode getMobileLiveGiftFunctionOnOrOffMode() {
        return mGiftFunctionOnOrOffMode;
    }

    @Override
    public GiftAnimationFunctionOnOrOffMode getMobileLiveGiftAnimationFunctionOnOrOffMode() {
        return mGiftAnimationFunctionOnOrOffMode;
    }

    /**
     * Holds the last quality level reported to clients, so repeated samples at the same level send
     * nothing. `resetCoreMessage` sets it back to null, so the next sample is always reported.
     */
    private MobileLiveLivingQuality mMobileLiveLivingQuality;

    /**
     * Sorts each sample into a level. It is bad when loss is over 30, RTT is over 600 or fps is 5
     * or less. It is normal when loss is in 6..30 or RTT is in 201..600. Anything else is good.
     * For example, loss 10, RTT 100 and fps 20 give normal, while loss 3, RTT 150 and fps 25 give
     * good.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoQualityNotify(int loseRate, int rtt, int fps) {
        if(loseRate > 30 || rtt > 600 ||fps <= 5) {
            // Clients are notified only when the level changes from the one last reported.
            if(mMobileLiveLivingQuality == null || mMobileLiveLivingQuality != MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_BAD) {
                mMobileLiveLivingQuality = MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_BAD;
                notifyClients(IMobileLiveClient.class, "mobileLiveQualityNotify",
                        MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_BAD);
            }
        } else if((loseRate <= 30 && loseRate > 5) || (rtt <= 600 && rtt > 200)) {
            if(mMobileLiveLivingQuality == null || mMobileLiveLivingQuality != MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_NORMAL) {
                mMobileLiveLivingQuality = MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_NORMAL;
                notifyClients(IMobileLiveClient.class, "mobileLiveQualityNotify",
                        MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_NORMAL);
            }
        } else {
            if(mMobileLiveLivingQuality == null || mMobileLiveLivingQuality != MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_GOOD) {
                mMobileLiveLivingQuality = MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_GOOD;
                notifyClients(IMobileLiveClient.class, "mobileLiveQualityNotify",
                        MobileLiveLivingQuality.MOBILE_LIVE_LIVING_QUALITY_GOOD);
            }
        }
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onPreviewStartSuccess() {
        MLog.info(this, "onPreviewStartSuccess");
        mIsMobileLivePreviewSucceed = true;

        if(mCurrentMobileLiveInfo.anchorUid == 0) {
            setMobileLiveAnchorUid(CoreManager.getAuthCore().getUserId());
        }
    }

    /**
     * Fires 1 s after a video-link connection attempt unless `onVideoLinkConnected` cancels it
     * first. The sample (100, 600, 0) always counts as bad, and a publish-loss event for the
     * logged-in user is posted to media clients on the main thread.
     */
    private Runnable noNetCauseBadMobileLiveQualityNotifyTask = new Runnable() {
        @Override
        public void run() {
            {
                onVideoQualityNotify(100, 600, 0);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(
                        IMediaClient.class, "onMobileLivePublishLossNotify", CoreManager.getAuthCore().getUserId(), true);
            }
        }
    };

    /**
     * Tells clients that the broadcaster's video link never connected within
     * `HAS_NO_VIDEO_LINK_MAX_TIME`.
     */
    private Runnable anchorHasNoVideoLinkNeedStopTask = new Runnable() {
        @Override
        public void run() {
                notifyClients(IMobileLiveClient.class, "anchorMobileLiveVideoLinkBroken");
        }
    };

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onVideoLinkConnection() {
        MLog.info(this, "VideoLinkConnection mCurrentMobileLiveInfo.anchorUid:" + mCurrentMobileLiveInfo.anchorUid +
                "  CoreManager.getAuthCore().getUserId():" + CoreManager.getAuthCore().getUserId());
        if(mCurrentMobileLiveInfo.anchorUid <= 0 ||
                mCurrentMobileLiveInfo.anchorUid != CoreManager.getAuthCore().getUserId()) {
            return;
        }
        MLog.info(this, "VideoLinkConnection postDelay anchorHasNoVideoLinkNeedStopTask");
        ScheduledTask.getInstance().scheduledDelayed(noNetCauseBadMobileLiveQualityNotifyTask, 1000);
        ScheduledTask.getInstance().scheduledDelayed(anchorHasNoVideoLinkNeedStopTask, HAS_NO_VIDEO_LINK_MAX_TIME);
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onVideoLinkConnected() {
        if(mCurrentMobileLiveInfo.anchorUid <= 0 ||
                mCurrentMobileLiveInfo.anchorUid != CoreManager.getAuthCore().getUserId()) {
            return;
        }
        MLog.info(this, "VideoLinkConnected remove anchorHasNoVideoLinkNeedStopTask");
        ScheduledTask.getInstance().removeCallbacks(noNetCauseBadMobileLiveQualityNotifyTask);
        ScheduledTask.getInstance().removeCallbacks(anchorHasNoVideoLinkNeedStopTask);
    }

    /**
     * Maps gender to a numeric code: Female gives 0, Male gives 1, any other value gives 2.
     */
    private int getGender(UserInfo f) {
        return f.gender.equals(UserInfo.Gender.Female)?0: f.gender.equals(UserInfo.Gender.Male)?1:2;
    }

    @Override
    public void joinChannel(long topSid, long subSid) {

        if(subSid == 0) subSid = topSid;
        CoreManager.getChannelLinkCore().joinChannel(topSid, subSid, "3", "0", null);
        StatisticService.instance().get(MobileLiveJoinChannelCostSampling.class).begin();
    }

    @Override
    public void joinChannelByKickMulti(long topSid, long subSid, SessMultiKick et) {
        CoreManager.getChannelLinkCore().joinChannelByKickMulti(topSid, subSid, et, "3", "0", null);
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        return CoreManager.getChannelLinkCore().getCurrentChannelInfo();
    }

    @Override
    public MobileLiveInfo getCurrentMobileLiveInfo() {
        return mCurrentMobileLiveInfo;
    }

    @Override
    public void setMobileLiveAnchorUid(long anchorUid) {
        MLog.info(TAG, "setMobileLiveAnchorUid " + anchorUid);
        if (anchorUid > 0 && anchorUid != mCurrentMobileLiveInfo.anchorUid){
          mCurrentMobileLiveInfo.anchorUid = anchorUid;
          EntUserInfo info = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(anchorUid);
          if (info != null){
            mCurrentMobileLiveInfo.isAnchor = (info.userType == 1);
          }else {
            CoreManager.getCore(IProfileCore.class).requestProfile(anchorUid);
          }
        }

    }

    @Override
    public void setMobileLiveProgramId(java.lang.String programId) {
        mCurrentMobileLiveInfo.programId = programId;
    }

    @Override
    public ChannelState getmChannelState() {
        return CoreManager.getChannelLinkCore().getChannelState();
    }

    @Override
    public void resetCoreMessage(){
        mMediaVideoViewSite = new MediaVideoViewSite();
        mMobileLiveType = MobileLiveType.NOT_LIVING;
        mIsMobileLivePreviewSucceed = false;
        mMobileLiveLivingQuality = null;
        mCurrentMobileLiveInfo.reset();
        mQureyingBasicUserInfoUidMap.clear();
        MobileLiveMsgSendFilter.getInstance().reset();
        ScheduledTask.getInstance().removeCallbacks(noNetCauseBadMobileLiveQualityNotifyTask);
        ScheduledTask.getInstance().removeCallbacks(anchorHasNoVideoLinkNeedStopTask);
        mRequestLiveShowStatusContext = "";
    }

    @Override
    public void leaveChannel() {
        CoreManager.getChannelLinkCore().leaveChannel();
    }


    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        if (mCurrentMobileLiveInfo != null && mCurrentMobileLiveInfo.anchorUid > 0) {
            StatisticService.instance().get(MobileLiveJoinChannelCostSampling.class).end();

            if(isLoginUserMobileLive()) {
                requestForbiddenUsersListData();
            }
            setMobileLiveCachedVideoScreenshotNull();
            mQureyingBasicUserInfoUidMap.clear();
            this.reportFansEnterLiving(mCurrentMobileLiveInfo.anchorUid);

            if(mGiftFunctionOnOrOffMode == GiftFunctionOnOrOffMode.GIFT_FUNCTION_MODE_UNKNOW) {
                java.lang.String yyVer = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
                RequestParam requestParam = new DefaultRequestParam();
                requestParam.put(KEY_TYPE, MOBILE_LIVE);
                requestParam.put("yyVersion", yyVer);
                requestParam.put("os", "Android");
                RequestManager.instance().submitStringQueryRequest(UriProvider.SWITCH_URL, requestParam, mResponseGiftSwitchSuccessListener, mResponseGiftSwitchErrorListener);
                MLog.info(TAG,"request GiftFunctionOnOrOff ");
            }
        }

    }

    private void requestForbiddenUsersListData() {
        // Asks the channel core for the mute settings of the current top and sub channel. It
        // relies on channel info being present, which holds after a successful join.
        ChannelInfo channelInfo =  ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
        ICoreManager.getChannelLinkCore().getSubChannelDisableInfo(channelInfo.topSid, channelInfo.subSid);
    }


    @Override
    public void requestVirtualUserList(long anchorUid) {
        if(anchorUid>0) {
            MobileLiveProtocol.QueryVirtualUserReq req = new MobileLiveProtocol.QueryVirtualUserReq();
            req.anchorUid = new Uint32(anchorUid);
            req.extendInfo.put(VIRTUAL_USER_EXTEND_INFO, VIRTUAL_USER_EXTEND_INFO);
            sendEntRequest(req);
            MLog.info(TAG, "requestVirtualUserList " + req);
        }
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onPreviewCreated(VideoPreview preview){
        if(preview != null && !CoreManager.getMediaCore().getHardwareEncoderLive() ) {
            startCacheVideoScreenshot(2000);
        }
    }
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginAccountChanged(long oldUid, long newUid) {
        mLastMobileLiveTitle = "";
        if (getmChannelState() != ChannelState.No_Channel && mCurrentMobileLiveInfo!=null&&mCurrentMobileLiveInfo.anchorUid>0 &&
                newUid != mCurrentMobileLiveInfo.anchorUid && CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid!=0
                && "3".equals(CoreManager.getChannelLinkCore().getTemplateId()) ) {
            long tempId = mCurrentMobileLiveInfo.anchorUid;
            leaveChannel();
            mCurrentMobileLiveInfo.anchorUid = tempId;
            requestLiveShowStatus(mCurrentMobileLiveInfo.anchorUid);
            return;
        }

    }

    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        if (info != null && info.uid == mCurrentMobileLiveInfo.anchorUid) {
            MLog.debug(this,"onRequestProfile info = " + info);
            mCurrentMobileLiveInfo.isAnchor = info.userType == 1;
            if(mCurrentMobileLiveInfo.isAnchor) {
                CoreManager.getCore(IProfileCore.class).queryFansNum(CoreManager.getAuthCore().getUserId());
            } else {
                CoreManager.getCore(IArtistCore.class).queryUserFansNum(CoreManager.getAuthCore().getUserId());
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        mLeftDisableSendMsgTime = 0;
        mCanSendMessage = true;
        mCanManageDanmaku = false;
        notifyClients(IMobileLiveClient.class, "onDanmakuManagePermissonNotify", mCanManageDanmaku);
        mChannelMsgRecvFilter.clear();
        mVirtualUserList.clear();
        mVirtualUserCount = 0;
        if (isLoginUserMobileLive() && channelInfo != null && channelInfo.topSid != 0) {
            CoreManager.getMediaCore().stopLive();
            CoreManager.getMediaCore().closeMic();
            resetCoreMessage();
        }
        mSafeDispatchHandler.removeCallbacksAndMessages(null);
        removeRecordTask();
    }

    @Override
    public void requestUsersDanmakuStatus(List<Long> uids) {
        MobileLiveManageDanmakuProtocol.BatchQueryUserForbidStatusReq req = new MobileLiveManageDanmakuProtocol.BatchQueryUserForbidStatusReq();
        List<Uint32> uid32List = new ArrayList<>();
        for (int i = 0; i < uids.size(); i++) {
            uid32List.add(Uint32.toUInt(uids.get(i).longValue()));
        }
        req.uids = uid32List;
        sendEntRequest(req);
        MLog.info(this,req.toString());
    }

    @Override
    public boolean getCanManageDanmaku(){
        return mCanManageDanmaku;
    }

    @Override
    public boolean getCanSendMessage(){
        return mCanSendMessage;
    }

    @Override
    public int getLeftSendMessageEnableTime(){
        return mLeftDisableSendMsgTime;
    }

    @Override
    public EditTextMode getMobileLiveEditMode() {
        return mEditTextMode;
    }

    @Override
    public void setMobileLiveEditMode(EditTextMode editMode) {
        mEditTextMode = editMode;
        notifyClients(IMobileLiveClient.class, "onChatInputEditModeChangeNotify", mEditTextMode != EditTextMode.EDIT_GIFT_NUM_MODE);
    }

    @Override
    public void forbidUserDanmaku(long uid, int duration) {
        MobileLiveManageDanmakuProtocol.ForbidReq req = new MobileLiveManageDanmakuProtocol.ForbidReq();
        req.forbidUid = Uint32.toUInt(uid);
        req.time = duration;
        req.extendInfo.put("forbidUid", "" + uid);
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(10000, 0, 0.0f, true));
        MLog.info(this, req.toString());
    }

    @Override
    public void cancelForbidUser(long uid) {
        MobileLiveManageDanmakuProtocol.CancelForbidReq req = new MobileLiveManageDanmakuProtocol.CancelForbidReq();
        req.forbidUid = Uint32.toUInt(uid);
        // Unmutes a user; the uid is repeated in `extendInfo` for the reply handler, as when
        // muting.
        req.extendInfo.put("forbidUid", "" + uid);
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(10000, 0, 0.0f, true));
        MLog.info(this,req.toString());
    }

    @Override
    public void startLive(long channelId, long spkuid, int localRoateion) {
        if(channelId == 0 || channelId != mCurrentMobileLiveInfo.authCid){
            MLog.error(TAG, "startLive wrong channel!! channelId:" + channelId + ", authCid:" + mCurrentMobileLiveInfo.authCid);
            return;
        }
        CoreManager.getMediaCore().startLive(mCurrentMobileLiveInfo.programId,localRoateion);
        CoreManager.getChannelLinkCore().openMic(true);
    }

    @Override
    public void stopLive() {
        CoreManager.getMediaCore().stopLive();
        CoreManager.getMediaCore().closeMic();
        removeRecordTask();
    }


    @Override
    public void anchorStopLive() {

        MobileLiveProtocol.AnchorStopLiveReq req = new MobileLiveProtocol.AnchorStopLiveReq();
        sendEntRequest(req);
        MLog.info(this,"anchorStopLive ");
    }

    @Override
    public void sendAnchorHeartBeat(int liveStatus) {
        MobileLiveProtocol.AnchorSendHeartBeatReq req = new MobileLiveProtocol.AnchorSendHeartBeatReq();
        if(liveStatus > 0) {
            req.extendInfo.put("ctype", liveStatus + "");
        }
        req.extendInfo.put("autoPopWin", "1");
        CoreManager.getEntCore().send(req);
        MLog.info(this,"sendAnchorHeartBeat ");
    }

    @Override
    public void sendFansLeaveWatchMobileLive(long uid) {
        MobileLiveProtocol.FansLeaveLiveingReq req = new MobileLiveProtocol.FansLeaveLiveingReq();
        req.anchorUid = Uint32.toUInt(uid);
        CoreManager.getEntCore().send(req);
        MLog.info(this,"sendFansLeaveWatchMobileLive ");
    }

    @Override
    public void sendMobileLiveFansSendMessage(long uid,java.lang.String str) {
        MobileLiveProtocol.FansChatMsgReq req = new MobileLiveProtocol.FansChatMsgReq();
        req.anchorUid = Uint32.toUInt(uid);
        req.msgString = str;
        CoreManager.getEntCore().send(req);
        MLog.info(this,"sendMobileLiveFansSendMessage ");
    }


    @Override
    public long getVirtualUserCount() {
        return mVirtualUserCount;
    }

    private ChannelMsgRecvFilter mChannelMsgRecvFilter = new ChannelMsgRecvFilter();
    /**
     * A lower bound for the online-list refresh interval, set by other code. The task clamps it so
     * the interval never goes above 8000 ms.
     */
    public long onlineUidListUpdateIntervalFix = 0;

    /**
     * Drops any queued run of the online-list task, then posts a fresh one right away. The task's
     * own throttle decides whether it actually publishes.
     */
    private void updateOnlineUserList() {
        mSafeDispatchHandler.removeCallbacks(updateOnlineUserListTask);
        mSafeDispatchHandler.post(updateOnlineUserListTask);
    }

    /**
     * Publishes the first `mVirtualUserCount` virtual uids, no more than once per interval. The
     * interval grows with the total audience: over 10 000 gives 5000 ms, over 5000 gives 3500,
     * over 2000 gives 3000, over 1000 gives 2500, and 2000 ms otherwise. It is then raised to
     * `onlineUidListUpdateIntervalFix` and capped at 8000; for example, 3000 people with a bound
     * of 0 give 3000 ms, and a bound of 9000 gives 8000.
     */
    private Runnable updateOnlineUserListTask = new Runnable() {
        private static final long UPDATE_INTERVAL = 2000;
        private static final long UPDATE_INTERVAL_1 = 2500;
        private static final long UPDATE_INTERVAL_2 = 3000;
        private static final long UPDATE_INTERVAL_3 = 3500;
        private static final long UPDATE_INTERVAL_4 = 5000;
        private static final long UPDATE_INTERVAL_MAX = 8000;

        private static final int SIZE_1 = 1000;
        private static final int SIZE_2 = 2000;
        private static final int SIZE_3 = 5000;
        private static final int SIZE_4 = 10000;

        // Starts at 0, so the first run after boot-time uptime exceeds the interval publishes at
        // once.
        private long lastUpdateMillis = 0;

        @Override
        public void run() {
           try {
               long updateInterval = UPDATE_INTERVAL;

                if(CoreManager.getChannelLinkCore().getSubChannelOnlineCount(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) + mVirtualUserCount > SIZE_4) {
                    updateInterval = UPDATE_INTERVAL_4;
                } else if (CoreManager.getChannelLinkCore().getSubChannelOnlineCount(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) + mVirtualUserCount > SIZE_3) {
                    updateInterval = UPDATE_INTERVAL_3;
                } else if (CoreManager.getChannelLinkCore().getSubChannelOnlineCount(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) + mVirtualUserCount > SIZE_2) {
                    updateInterval = UPDATE_INTERVAL_2;
                } else if (CoreManager.getChannelLinkCore().getSubChannelOnlineCount(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) + mVirtualUserCount > SIZE_1) {
                    updateInterval = UPDATE_INTERVAL_1;
                }

                // Clamps the interval between the external lower bound and `UPDATE_INTERVAL_MAX`.
                updateInterval = Math.min(Math.max(updateInterval, onlineUidListUpdateIntervalFix), UPDATE_INTERVAL_MAX);

               // Uses uptime, not wall-clock time, so changing the device clock does not affect
               // the throttle.
               long nowMillis = SystemClock.uptimeMillis();

                if(nowMillis - lastUpdateMillis >= updateInterval){
                    List<Long> uidList = new ArrayList<Long>();
                    for (int i = 0; i < mVirtualUserCount; i++) {
                        // When the count runs ahead of the list, the task cancels the virtual-user
                        // growth task and returns without publishing or updating
                        // `lastUpdateMillis`.
                        if (mVirtualUserList.size() <= i) {
                            mSafeDispatchHandler.removeCallbacks(mVirtualUserUpdateTask);
                            return;
                        }
                        uidList.add(mVirtualUserList.get(i));
                    }
                    MLog.debug(this, "isLoginUserMobileLive increaseCount = " + uidList.size() + " totalCount=" + mVirtualUserCount);
                    // Each publish sends the whole visible prefix, not a delta, so the increase
                    // passed equals the prefix length.
                    CoreManager.getCore(IMobileLiveRequestVirtualUserInfoCore.class).addUserList(uidList, uidList.size(), mVirtualUserCount);
                    notifyClients(IMobileLiveClient.class, "onUpdateVirtualUserListNew", uidList, uidList.size(), mVirtualUserCount);

                    lastUpdateMillis = nowMillis;
                } else {
                    // A throttled run is pushed back by the full interval, not just the time left,
                    // and any other queued copy is removed first.
                    mSafeDispatchHandler.removeCallbacks(updateOnlineUserListTask);
                    mSafeDispatchHandler.postDelayed(this, updateInterval);
                }
           } catch (Throwable t) {
               // Any `Throwable` is caught, including a failed lookup of channel info, so one bad
               // run does not break the handler.
               MLog.error(this, "updateOnlineUserListTask error! " +t);
           }
        }
    };

    @Override
    public boolean isLoginUserMobileLive() {

        return  CoreManager.getAuthCore().isDisconnectButHaveLogined() && mCurrentMobileLiveInfo.anchorUid > 0
                && mCurrentMobileLiveInfo.anchorUid  == CoreManager.getAuthCore().getUserId()
                && mCurrentMobileLiveInfo.authCid > 0
                ;
    }


    @Override
    public void stopMobileLiveToViewProfile() {
        // Asks the model manager to stop the live after a request, passing 20 as its argument.
        MobileLiveModelManager.instance().stopMobileLiveAfterRequest(20);
    }
    /**
     * A public flag that only its setter changes; it is separate from `mMobileLiveType`.
     */
    public boolean mobileLiveState;
    @Override
    public boolean getMobileLiveState() {
        return mobileLiveState;
    }
    @Override
    public void setMobileLiveState(boolean isLiving) {
        this.mobileLiveState = isLiving;
        MLog.info("setmobilelivestate", "set mobile live state =" + mobileLiveState);
    }

    @Override
    public Bitmap getMobileLiveCachedVideoScreenshot() {
        return mCachedVideoScreenshot;
    }

    @Override
    public void setMobileLiveCachedVideoScreenshot(Bitmap cachedVideoScreenshot) {
        mCachedVideoScreenshot =  cachedVideoScreenshot;
    }

    @Override
    public void setMobileLiveCachedVideoScreenshotNull() {
        mCachedVideoScreenshot = null;
    }

    /**
     * A successful capture is refreshed every 60 s. A missing frame is retried after a third of
     * that, 20 s.
     */
    private static final long CACHE_SCREENSHOT_INTERVAL = 60 * 1000;
    private Bitmap mCachedVideoScreenshot;

    /**
     * Repeats only while inside a channel; once the user is out of the channel, the chain stops.
     * Only the broadcaster takes frames. Each one is scaled to half width and height with
     * `OPTIONS_RECYCLE_INPUT`, which recycles the full-size frame; a 720x1280 frame is stored as
     * 360x640.
     */
    private Runnable mCacheScreenshotTask = new Runnable() {

        @Override
        public void run() {

            if(CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel){
                Bitmap videoFrameScreenshot = null;
                if(isLoginUserMobileLive()) {
                    videoFrameScreenshot = mediaCore.getVideoPreviewScreenshot();
                }
                if (videoFrameScreenshot != null) {
                    mCachedVideoScreenshot = ThumbnailUtils.extractThumbnail(videoFrameScreenshot, videoFrameScreenshot.getWidth() / 2, videoFrameScreenshot.getHeight()/2, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    startCacheVideoScreenshot(CACHE_SCREENSHOT_INTERVAL);
                } else {
                    MLog.debug("zs -- ", " mCacheScreenshotTask " + mCachedVideoScreenshot);
                    startCacheVideoScreenshot(CACHE_SCREENSHOT_INTERVAL/3);
                }


            }

        }
    };

    /**
     * Removes any queued screenshot run before posting, so at most one is pending.
     */
    private void startCacheVideoScreenshot(long millis) {
        mSafeDispatchHandler.removeCallbacks(mCacheScreenshotTask);
        mSafeDispatchHandler.postDelayed(mCacheScreenshotTask, millis);
    }


    private Random mRandom = new Random();

    /**
     * Average spacing in milliseconds between simulated arrivals, spreading one full list across a
     * minute. With 30 listed users it is 60000/30 = 2000, and each delay is random in 0..1999.
     */
    private int virtualOnlineUpdateInterval;

    /**
     * Chooses how the virtual audience appears. On the broadcaster's device it starts timed
     * one-by-one growth. Elsewhere it hands the whole list to the user-info core at once, with
     * `virtualCount` as both increase and total. When the list is empty, that list is null and the
     * count keeps its previous value.
     */
    private void updateVirtualUser(final long virtualCount) {
        MLog.debug(TAG, "updateVirtualUser virtualUserCount="+virtualCount);
        if(isLoginUserMobileLive()) {
            if(!mVirtualUserList.isEmpty()) {
                virtualOnlineUpdateInterval = 60000/mVirtualUserList.size();
                mSafeDispatchHandler.postDelayed(mVirtualUserUpdateTask, mRandom.nextInt(virtualOnlineUpdateInterval));
            }
        } else {
            List<Long> uidList = null;
            if(!FP.empty(mVirtualUserList)) {
                uidList = new ArrayList<Long>();
                uidList.addAll(mVirtualUserList);
                // On viewer devices the displayed count becomes the number of uids received, not
                // the server total.
                mVirtualUserCount = mVirtualUserList.size();
            }
            CoreManager.getCore(IMobileLiveRequestVirtualUserInfoCore.class).addUserList(uidList, virtualCount,virtualCount);
        }
    }



    /**
     * Each tick, while in a channel and with listed users, adds one visible user if the network is
     * available and refreshes the online list. It then reschedules with a new random delay, even
     * with no network. Once the count passes the list size, the online-list task removes this
     * runnable and the growth stops.
     */
    private Runnable mVirtualUserUpdateTask = new Runnable() {
        @Override
        public void run() {
            if(CoreManager.getChannelLinkCore().getChannelState() != ChannelState.In_Channel) {
                return;
            }

            if(mVirtualUserList.isEmpty()) {
                return;
            }
            if (NetworkUtils.isNetworkAvailable(BasicConfig.getInstance().getAppContext())) {
                mVirtualUserCount++;
                updateOnlineUserList();
            }
            mSafeDispatchHandler.removeCallbacks(this);
            mSafeDispatchHandler.postDelayed(this, mRandom.nextInt(virtualOnlineUpdateInterval));
        }
    };

    @Override
    public void requestTapeFansCount(java.lang.String tapeKey) {
        MobileLiveProtocol.GetTapeFansReq req = new MobileLiveProtocol.GetTapeFansReq();
        req.tape_key = tapeKey;
        sendEntRequest(req);
        MLog.info(this, "requestTapeFansCount: req = " + req.toString());
    }

    /**
     * The last tape time requested, or -1 for none. Only `initLastTime` resets it, which allows
     * the same time to be requested again.
     */
    int mLastTime=-1;
    @Override
    public void initLastTime() {
        mLastTime=-1;
        MLog.info(this, "initLastTime: mLastTime=" + mLastTime);
    }

    @Override
    public void requestTape(java.lang.String tape_key, int begin_time) {
            MobileLiveProtocol.GetTapeReq req = new MobileLiveProtocol.GetTapeReq();
            req.tape_key = tape_key;
            req.begin_time = Uint32.toUInt(begin_time);
            if(mLastTime==begin_time){
                return;
            }
            mLastTime=begin_time;
            sendEntRequest(req);
            MLog.info(this, "requestTape: req = " + req.toString());
    }

    @Override
    public void setReplayTotalTime(long totalTime) {

    }

    @Override
    public void setReplayCurrentAudienceInfo(long currentTime) {

    }

    @Override
    public void setReplayCurrentBallotInfo(long currentTime, long currentBallotNum, int mode) {
        // Passes the replay heart count straight to clients; the core keeps no state for it.
        notifyClients(IMobileLiveClient.class, "updateReplayCurrentBallotInfo", currentTime, currentBallotNum, mode);
    }

    @Override
    public void setReplayCurrentTanmuInfo(long currentTime, MobileLiveTanmuInfo tanmuInfos) {
        notifyClients(IMobileLiveClient.class, "updateReplayCurrentTanmuInfo", currentTime, tanmuInfos);

    }

    @Override
    public void setShowControlBar(boolean isShow) {
        notifyClients(IMobileLiveClient.class, "onGetShowControlBar", isShow);
    }

    @Override
    public void getReplayInfos(java.lang.String programId) {
        MobileLiveProtocol.QueryVideoUrlReq req = new MobileLiveProtocol.QueryVideoUrlReq();
        req.programID = programId;
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(10000, 0, 0.5f, false));
        MLog.info(this, "getReplayInfos: req = " + req.toString());
    }

    @Override
    public void getReplayInfos(java.lang.String identityMD5, java.lang.String timeStamp) {
        MobileLiveProtocol.QueryVideoUrlReq req = new MobileLiveProtocol.QueryVideoUrlReq();
        req.programID = identityMD5;
        req.extendInfo.put("timestamp", timeStamp);
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(10000, 0, 0.5f, false));
        MLog.info(this, "getReplayInfos: req = " + req.toString());
    }

    @Override
    public void replayPlayOrPause(boolean isPlay) {
        notifyClients(IMobileLiveClient.class, "onReplayPlayOrPause", isPlay);
    }

    @Override
    public void updateBallotNum(long ballotNum) {
        notifyClients(IMobileLiveClient.class, "onUpateBallotNum", ballotNum);
    }

    @Override
    public void getReplayNum(long uid) {
        MobileLiveProtocol.QueryReplayNumReq req = new MobileLiveProtocol.QueryReplayNumReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
        MLog.info(this, "QueryReplayNumReq: req = " + req.toString());
    }

    @Override
    public void setMobileLiveTitle(java.lang.String liveTitle) {
        MobileLiveProtocol.AnchorAlterTitleReq req = new MobileLiveProtocol.AnchorAlterTitleReq();
        req.title = liveTitle;
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 1, 0.5f, false));
        MLog.info(this, "setMobileLiveTitle: req = " + req.toString());
    }

    @Override
    public void deleteMobileLiveReplayHistories(List<java.lang.String> pidList) {
        if(pidList == null) {
            MLog.info(this, "deleteMobileLiveReplayHistories: pidList = null");
        } else {
            MobileLiveProtocol.DeleteRecordHistoryReq req = new MobileLiveProtocol.DeleteRecordHistoryReq();
            req.pidList.addAll(pidList);
            sendEntRequest(req);
            MLog.info(this, "deleteMobileLiveReplayHistories: req = " + req.toString());
        }
    }

    @Override
    public boolean isChannelPOLICE() {
        return CoreManager.getChannelLinkCore().isChannelPOLICE();
    }

    @Override
    public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
       return  CoreManager.getChannelLinkCore().getCurrentChannelLoginUserPowerInfo();
    }

    /**
     * Converts the protocol's `Uint32`-keyed danmaku map into lists of `MobileLiveTanmuInfo` keyed
     * by int, and returns null for null input. Slots with null data or a null content list are
     * left out. Nicknames come from a JSON string list under `nicks`, matched by position: items
     * [a,b] with nicks ["x"] give a the name x and leave b without one.
     */
    private Map<Integer, List<MobileLiveTanmuInfo>> parseMobileLiveTanmuListItem(Map<Uint32, MobileLiveProtocol.MobileLiveTanmuList> content) {
        if(content == null) {
            return null;
        }
        Map<Integer, List<MobileLiveTanmuInfo>> result = new HashMap<>();
        Iterator<Uint32> iterator = content.keySet().iterator();
        while(iterator.hasNext()) {
            List<MobileLiveTanmuInfo> tanmuList = new ArrayList<>();
            Uint32 key = iterator.next();
            MobileLiveProtocol.MobileLiveTanmuList tanmuData = content.get(key);
            if(tanmuData == null) {
                continue;
            }
            List<MobileLiveProtocol.MobileLiveTanmuInfoMarshall> items = tanmuData.content;
            List<java.lang.String> nicks = new ArrayList<>();
            if(tanmuData.extendInfo.containsKey("nicks")) {
                java.lang.String nicksJson = tanmuData.extendInfo.get("nicks");
                try {
                    nicks = JsonParser.parseJsonList(nicksJson, java.lang.String.class);
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
            if(items != null) {
                for(int i = 0; i < items.size(); i++) {
                    MobileLiveTanmuInfo tanmuInfo = new MobileLiveTanmuInfo();
                    MobileLiveProtocol.MobileLiveTanmuInfoMarshall item = items.get(i);
                    if(item != null) {
                        tanmuInfo.uid = item.uid.longValue();
                        tanmuInfo.content = item.content;
                        // The nickname index follows the item's original position, so skipping a
                        // null item does not shift names onto later items.
                        if(nicks.size() > i && nicks.get(i) != null) {
                            tanmuInfo.name = nicks.get(i);
                        }
                        tanmuList.add(tanmuInfo);
                    }
                }
                result.put(key.intValue(), tanmuList);
            }
        }
        return result;
    }

    @Override
    public void resetVirtualAudienceIntervel() {
        mQureyingBasicUserInfoUidMap.clear();
        mVirtualUserList.clear();
        mVirtualUserCount = 0;
        updateOnlineUserList();
    }

    /**
     * Returns null for a null or empty list and skips empty rows. A row whose numeric field is
     * missing or not a number throws inside the try, is logged and is dropped, while the other
     * rows stay. The location comes from key "1" when it is non-empty, otherwise from `position`.
     */
    private LeaveReplayInfo parseLeaveReplayInfo(List<Map<java.lang.String, java.lang.String>> listData) {
        if(listData == null || listData.size() <= 0) {
            return null;
        }
        LeaveReplayInfo info = new LeaveReplayInfo();
        info.replayList = new ArrayList<>();
        for(Map<java.lang.String, java.lang.String> data : listData) {
            if(data == null || data.size() <= 0) {
                continue;
            }
            try {
                LeaveReplayInfo.LeaveReplayPageInfo item = new LeaveReplayInfo.LeaveReplayPageInfo();
                item.anchorUid = Long.parseLong(data.get("uid"));
                item.ballotCount = Integer.parseInt(data.get("ballot"));
                item.guestCount = Integer.parseInt(data.get("viewer"));
                item.record_viewer = Integer.parseInt(data.get("record_viewer"));
                item.title = data.get("title");
                item.startTime = Long.parseLong(data.get("t_begin"));
                item.endTime = Long.parseLong(data.get("t_end"));
                item.video_url = data.get("video_url");
                item.image_url = data.get("image_url");
                item.flag = Integer.parseInt(data.get("flag"));
                item.live_id = data.get("live_id");
                java.lang.String location = data.get("1");
                if(location != null && !location.equals("")) {
                    item.location = location;
                } else {
                    item.location = data.get("position");
                }
                info.replayList.add(item);
            } catch (Exception e) {
                MLog.error(this, e);
            }
        }
        MLog.info(this, "LeaveReplayInfo=" + info);
        return info;
    }

    /**
     * Parses rows the same way as `parseLeaveReplayInfo`. It also stamps the caller's `isLastPage`
     * and always sets page 1, so paging across calls is left to the caller.
     */
    private AnchorReplayInfo parseAnchorReplayInfo(List<Map<java.lang.String, java.lang.String>> listData, int isLastPage) {
        if(listData == null || listData.size() <= 0) {
            return null;
        }
        AnchorReplayInfo info = new AnchorReplayInfo();
        info.isLastPage = isLastPage;
        info.replayList = new ArrayList<>();
        info.page = 1;
        for(Map<java.lang.String, java.lang.String> data : listData) {
            if(data == null || data.size() <= 0) {
                continue;
            }
            try {
                AnchorReplayInfo.AnchorReplayPageInfo item = new AnchorReplayInfo.AnchorReplayPageInfo();
                item.anchorUid = Long.parseLong(data.get("uid"));
                item.ballotCount = Integer.parseInt(data.get("ballot"));
                item.guestCount = Integer.parseInt(data.get("viewer"));
                item.record_viewer = Integer.parseInt(data.get("record_viewer"));
                item.title = data.get("title");
                item.startTime = Long.parseLong(data.get("t_begin"));
                item.endTime = Long.parseLong(data.get("t_end"));
                item.video_url = data.get("video_url");
                item.image_url = data.get("image_url");
                item.flag = Integer.parseInt(data.get("flag"));
                item.live_id = data.get("live_id");
                java.lang.String location = data.get("1");
                if(location != null && !location.equals("")) {
                    item.location = location;
                } else {
                    item.location = data.get("position");
                }
                info.replayList.add(item);
            } catch (Exception e) {
                MLog.error(this, e);
            }
        }
        MLog.info(this, "AnchorReplayInfo=" + info);
        return info;
    }

    @Override
    public void setMobileLiveTitleEditable(boolean editable) {
        mIsMobileLiveTitleEditable = editable;
    }

    @Override
    public boolean getMobileLiveTitleEditable() {
        return mIsMobileLiveTitleEditable;
    }

    @Override
    public void anchorQueryPredict() {
        MobileLiveProtocol.AnchorQueryPredictReq req = new MobileLiveProtocol.AnchorQueryPredictReq();
        sendEntRequest(req);
        MLog.info(this, "anchorQueryPredict: req = " + req.toString());
    }

    @Override
    public void anchorStartPredict(long previewId, java.lang.String programId) {
        MobileLiveProtocol.AnchorStartPredictReq req = new MobileLiveProtocol.AnchorStartPredictReq();
        req.programId = programId;
        req.previewId = Uint32.toUInt(previewId);
        sendEntRequest(req);
        MLog.info(this, "anchorStartPredict: req = " + req.toString());
    }

    @Override
    public void addLocalLike() {
        notifyClients(IMobileLiveClient.class, "onAddLocalLike");
    }

    @Override
    public boolean isMobileLivePreviewSucceed() {
        return mIsMobileLivePreviewSucceed;
    }

    @Override
    public void anchorAbandonPredict(long previewId) {
        MobileLiveProtocol.AnchorAbandonPredictReq req = new MobileLiveProtocol.AnchorAbandonPredictReq();
        req.previewId = Uint32.toUInt(previewId);
        sendEntRequest(req);
        MLog.info(this, "anchorAbandonPredict: req = " + req.toString());
    }

    @Override
    public long getCurrentOnlineCount() {
        return CoreManager.getChannelLinkCore().getSubChannelOnlineCount(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) + mVirtualUserCount;
    }

    @Override
    public void getBs2TokenReq(java.lang.String fileName) {
        MobileLiveProtocol.GetBs2TokenReq req = new MobileLiveProtocol.GetBs2TokenReq();
        req.filename = fileName;
        sendEntRequest(req);
        MLog.info(this, "getBs2TokenReq: req = " + req.toString());
    }

    @Override
    public void uploadPhoto(Photo photo) {
        final java.lang.String uploadUrl = "http://mobilelivephoto" + UriProvider.BS2_SUB_HOST + File.separator + photo.photoFile.getName();
        final java.lang.String downloadUrl = "http://mobilelivephoto" + UriProvider.BS2_DL_SUB_HOST + File.separator + photo.photoFile.getName();
        if(!photo.photoFile.exists()) {
            return;
        }
        FileUploadRequest request = new FileUploadRequest(uploadUrl, null, new ResponseListener<java.lang.String>() {
            @Override
            public void onResponse(java.lang.String response) {
                MLog.info("onResponse", "[uploadToBS2SingleFile].onResponse=" + response);
                // The response body is ignored; success means only that the HTTP request
                // completed.
                notifyClients(IMobileLiveClient.class, "onUploadPhotoRsp", 0, downloadUrl);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyClients(IMobileLiveClient.class, "onUploadPhotoRsp", -1, downloadUrl);
                MLog.info("onResponse", "[uploadToBS2SingleFile].onErrorResponse");
                if(error != null) {
                    ResponseData data = error.responseData;
                    java.lang.String code = "-1";
                    if(data != null) {
                        code = "" + data.statusCode;
                    }
                    MLog.info("onErrorResponse", "[uploadToBS2SingleFile].error=" + error.getMessage() + ",code=" + code);
                }
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo info) {
                MLog.info("onProgress", "[uploadToBS2SingleFile].process=" + info.getProgress());
            }
        }, photo.photoFile) {
            @Override
            public java.lang.String getThresholdType() {
                return "DEFAULT";
            }
        };
        request.getHeaders().put("Authorization", photo.token);
        request.getHeaders().put("Content-Type", "image/jpeg");
        request.setMethod(2);
        request.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 0.0f));
        request.setPriority(Request.Priority.HIGH);
        RequestManager.instance().submitRequest(request);
        MLog.info(this, "request=" + request);
    }

    @Override
    public void queryRecentLive() {
        MobileLiveProtocol.QueryRecentLiveReq req = new MobileLiveProtocol.QueryRecentLiveReq();
        sendEntRequest(req);
        MLog.info(this, "queryRecentLive: req = " + req.toString());
    }

    @Override
    public void queryLiveSetRecordReq(java.lang.String programId) {
        MobileLiveProtocol.QueryLiveSetRecordReq req = new MobileLiveProtocol.QueryLiveSetRecordReq();
        req.programId = programId;
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(10000, 0, 0.5f, false));
        MLog.info(this, "queryLiveSetRecordReq: req = " + req.toString());
    }

    @Override
    public void cleanAllReplayInfo(java.lang.String programId) {
        resetVirtualAudienceIntervel();
        notifyClients(IMobileLiveClient.class, "onCleanAllReplayInfo");
        if(!BlankUtil.isBlank(programId)) {
            CoreManager.getCore(IMobileLiveCore.class).requestTapeFansCount(programId);
        }
    }

    @Override
    public boolean isCameraFront() {
        return mIsCameraFront;
    }

    @Override
    public void setCameraFront(boolean isFront) {
        mIsCameraFront = isFront;
    }

    @Override
    public List<Long> getVirtualUserList() {
        if(mVirtualUserList != null) {
            try {
                return mVirtualUserList.subList(0, (int) mVirtualUserCount);
            } catch (Exception e) {
                // the count may exceed the list size; fall back to the whole list
            }
        }
        return mVirtualUserList;
    }

    /**
     * The visible size of the virtual audience. On the broadcaster's device it starts at 0 and
     * grows one per tick; on viewer devices it is set from the list size or the broadcast total.
     */
    private long mVirtualUserCount = 0;

    private IMediaCore mediaCore;
    private MobileLiveInfo mCurrentMobileLiveInfo;
    private MobileLiveInfoBeforeGetLiveConfig mMobileLiveInfoBeforeGetLiveConfig;

    @Override
    public void requestMobileSwitch(java.lang.String url){
        RequestParam requestParam = CommonParamUtil.fillCommonParam();
        requestParam.setCacheController(new UseCacheFirstAndGetNetworkCacheController());
        RequestManager.instance().submitStringQueryRequest(url, requestParam, new ResponseListener<java.lang.String>(){
            @Override
            public void onResponse(java.lang.String response) {
                MLog.info(this,"requestMobileSwitch onResponse:" + response);

                if(response == null || response.length() == 0){
                    return;
                }

                try {
                    JSONObject jObject = new JSONObject(response);
                    int code = jObject.getInt("code");
                    if(code==0) {
                        JSONArray jArray = jObject.optJSONArray("data");
                        if(null == jArray){
                            return;
                        }
                        for(int i = 0 ; i < jArray.length() ; i++){
                            JSONObject item = (JSONObject) jArray.get(i);
                            java.lang.String itemKey = item.optString("itemKey");
                            boolean isSwitchOpen = item.getInt("switchs")==1?true:false;
                            MLog.info(this, "isSwitchOpen = "+ isSwitchOpen);
                            if("stickerswitcher".equals(itemKey)){
                                CoreManager.getCore(IMobileLiveStickerCore.class).setMobileLiveSwithch(isSwitchOpen);
                            }else if("bgMusicRecommandList".equals(itemKey)){
                                CoreManager.getCore(IMobileLiveMusicCore.class).setMobileLiveSwithch(isSwitchOpen);
                            }
                        }
                    }
                }catch (Throwable t){
                    MLog.error(this,"requestMobileSwitch onResponse error! "+t);
                }
            }
        }, new ResponseErrorListener(){
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this,"requestMobileSwitch onErrorResponse! "+error);
            }
        });
    }



    @Override
    public void requestChannelShareTips(){
        ResponseListener<java.lang.String> successListener = new ResponseListener<java.lang.String>() {

            @Override
            public void onResponse(java.lang.String response) {
                java.lang.String content = response;
                if(response != null && response.length()>0) {
                    boolean showTip = false;
                    try {
                        JSONObject js = new JSONObject(content);
                        JSONArray ja = js.getJSONArray("data");
                        for(int i=0;i<ja.length();i++){
                            JSONObject jsItem = ja.getJSONObject(i);
                            if (jsItem.getString("itemKey").equals("showTips")) {
                                showTip = jsItem.getInt("switchs") == 1;
                                notifyClients(IMobileLiveClient.class, "onGetChannelShareTips", 0, showTip);
                                return;
                            }
                        }
                        notifyClients(IMobileLiveClient.class, "onGetChannelShareTips", -1, true);
                        MLog.info(TAG,"enable show tips = "+showTip);
                    } catch(Exception e){
                        MLog.error(this, "e = ", e);
                        notifyClients(IMobileLiveClient.class, "onGetChannelShareTips", -1, true);
                    }
                } else {
                    MLog.warn(this,"response == null ");
                    notifyClients(IMobileLiveClient.class, "onGetChannelShareTips", -1, true);
                }
            }
        };

        ResponseErrorListener errorListener = new ResponseErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this,"requestChannelShareTipsParam onErrorResponse error = "+error);
                notifyClients(IMobileLiveClient.class, "onGetChannelShareTips", -1, true);
            }
        };
        java.lang.String uri = UriProvider.SWITCH_URL;
        java.lang.String yyVer = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
        RequestParam param = new DefaultRequestParam();
        param.put("typeKey", "channelchat");
        param.put("yyVersion", yyVer);
        param.put("os", "Android");
        RequestManager.instance().submitStringQueryRequest(uri, param, successListener, errorListener);
    }

    @Override
    public void requestChannelShareTipsParam(){
        ResponseListener<java.lang.String> successListener = new ResponseListener<java.lang.String>() {

            @Override
            public void onResponse(java.lang.String response) {

                if(response != null && response.length()>0) {
                    try{

                        JSONObject js = new JSONObject(response);
                        int maxMinutes = js.getInt("maxMinutes");
                        int minMinutes  = js.getInt("minMinutes");
                        int persions = js.getInt("persions");
                        MLog.info(this, "requestChannelShareTipsParam maxMinutes=" + maxMinutes + " minMinutes=" + minMinutes + " persions=" + persions);
                        notifyClients(IMobileLiveClient.class, "onGetChannelShareTipsParam", 0, maxMinutes, minMinutes, persions);
                    }
                    catch(Exception e){
                        MLog.error(this, e);
                    }
                }

            }
        };

        ResponseErrorListener errorListener = new ResponseErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this,"requestChannelShareTipsParam onErrorResponse error = "+error);
            }
        };
        java.lang.String uri = UriProvider.MOBILE_LIVE_SHARE_TIPS_PARAM;
        RequestParam param = new DefaultRequestParam();
        RequestManager.instance().submitStringQueryRequest(uri, param, successListener, errorListener);
    }


    @Override
    public void reportReplay() {
        notifyClients(IMobileLiveClient.class, "replayReport");
    }

    @Override
    public void reportReplayFinish() {
        notifyClients(IMobileLiveClient.class, "replayReportFinish");
    }

    @Override
    public boolean checkRecordAuth() {
        try{
            int audioSource = MediaRecorder.AudioSource.MIC;
            int sampleRateInHz = 44100;
            int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
                    audioFormat);
            AudioRecord record = new AudioRecord(audioSource,
                    sampleRateInHz, channelConfig,
                    audioFormat, bufferSizeInBytes);
            if(record != null){
                try{
                    record.startRecording();
                }catch(Throwable e){
                    MLog.error(this, e);
                }
                if(record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
                    record.release();
                    return false;
                }
                record.stop();
                record.release();
            }
        }catch(Throwable e){
            MLog.error(this, e);
            return true;
        }
        return true;
    }

    @Override
    public boolean checkCameraAuth() {
        boolean bRet = false;
        boolean cameraFacing = CommonPref.instance().getBoolean(CAMERA_FACING, true);
        int cameraId = -1;
        try{
            Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int n = 0; n < numberOfCameras; n++) {
                Camera.getCameraInfo(n, mCameraInfo);
                if (cameraFacing && mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = n;
                    break;
                } else if (!cameraFacing && mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = n;
                    break;
                }
            }
        }catch(Exception e){
            MLog.info(this, "CameraInfo:"+e);
        }
        if(cameraId == -1){
            cameraId = 0;
        }
        Camera camera = null;
        for(int tries = 0; tries < 3; tries++){
            try{
                camera = Camera.open(cameraId);
                MLog.info(this, "openCamera OK" + " cameraID:" +cameraId + " try time=" + tries);
                bRet = true;
                break;
            }catch (Exception e){
                MLog.error(this, "openCamera cameraID:" +cameraId + " try time=" + tries + " "+e);
            }finally {
                if(camera != null){
                    try{
                        camera.release();
                        camera = null;
                        break;
                    }catch(Exception e){
                        MLog.error(this, "checkRecordAuth release IOException "+e);
                    }
                    camera = null;
                }
            }
        }
        return bRet;
    }


    /**
     * A synchronized uid map, cleared on reset, on channel join and when the virtual audience is
     * reset.
     */
    private Map<Long, Long> mQureyingBasicUserInfoUidMap = Collections.synchronizedMap(new HashMap<Long, Long>());

    @Override
    public void getChannelIdByUidReq(long anchorUid) {
        MobileLiveProtocol.PGetChannelIdByUidReq req = new MobileLiveProtocol.PGetChannelIdByUidReq();
        req.uid = Uint32.toUInt(anchorUid);
        sendEntRequest(req);
    }

    @Override
    public void querySingerIsGoldSingerReq(long uid) {
        MobileLiveProtocol.PQuerySingerIsGoldSingerReq req = new MobileLiveProtocol.PQuerySingerIsGoldSingerReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
    }

    @Override
    public void quereFindLiveRecordWhite(long uid, long cid) {
        MobileLiveProtocol.FindLiveRecordWhiteReq4MobileReq req = new MobileLiveProtocol.FindLiveRecordWhiteReq4MobileReq();
        req.uid = Uint32.toUInt(uid);
        req.cid = Uint32.toUInt(cid);
        sendEntRequest(req);
    }

    @Override
    public void mobLiveTransCodeReq(int width, int height, java.lang.String ratio, int bitRate, long uid, long cid, long subcid, int frameRate, boolean isLianmai, int terminalType) {
        MobileLiveTranscodingReq mobileLiveTranscodingReq = new MobileLiveTranscodingReq();
        MobileLiveTranscodingReq.JSONP_URI = "/mobtranscode/getTranscodeResultMob";
        mobileLiveTranscodingReq.setYyversion(VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
        mobileLiveTranscodingReq.setWidth(width);
        mobileLiveTranscodingReq.setHeight(height);
        mobileLiveTranscodingReq.setScale(ratio);
        mobileLiveTranscodingReq.setBitrate(bitRate);
        mobileLiveTranscodingReq.setUid(uid);
        mobileLiveTranscodingReq.setCid(cid);
        mobileLiveTranscodingReq.setSubcid(subcid);
        mobileLiveTranscodingReq.setFramerate(frameRate);
        mobileLiveTranscodingReq.setIsmac(isLianmai);
        mobileLiveTranscodingReq.setTerminalType(terminalType);
        mobileLiveTranscodingReq.setExtendInfo(Build.MODEL, mBatteryStatus, mBatteryPer);

        mHasReceivedLivingConfig = false;
        CoreManager.getCore(IEntJSONPCore.class).sendJSONP(mobileLiveTranscodingReq);
        MLog.info(TAG, "mobLiveTransCodeReq mobileLiveTranscodingReq\uff1a" + mobileLiveTranscodingReq);
        StatisticService.instance().get(MobileLiveCodecConfigReqCostSampling.class).begin();
    }

    @Override
    public void mobLiveSwitchTransCodeReq(int width, int height, java.lang.String ratio, int bitRate, long uid, long cid, long subcid, int frameRate) {
        MobileLiveTranscodingReq mobileLiveTranscodingReq = new MobileLiveTranscodingReq();
        MobileLiveTranscodingReq.JSONP_URI = "/mobtranscode/switchTranscodeResultMob";
        mobileLiveTranscodingReq.setYyversion(VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
        mobileLiveTranscodingReq.setWidth(width);
        mobileLiveTranscodingReq.setHeight(height);
        mobileLiveTranscodingReq.setScale(ratio);
        mobileLiveTranscodingReq.setBitrate(bitRate);
        mobileLiveTranscodingReq.setUid(uid);
        mobileLiveTranscodingReq.setCid(cid);
        mobileLiveTranscodingReq.setSubcid(subcid);
        mobileLiveTranscodingReq.setFramerate(frameRate);
        mobileLiveTranscodingReq.setExtendInfo(Build.MODEL, mBatteryStatus, mBatteryPer);

        mHasReceivedLivingConfig = false;
        CoreManager.getCore(IEntJSONPCore.class).sendJSONP(mobileLiveTranscodingReq);
        MLog.info(TAG, "mobLiveSwitchTransCodeReq");
    }

    @Override
    public void shareRecordReq(java.lang.String pid, long topCid, long subCid, long anchorUid, long userUid, java.lang.String channel) {
        MobileLiveProtocol.ShareRecordReq req = new MobileLiveProtocol.ShareRecordReq();
        req.pid = pid;
        req.topCid = Uint32.toUInt(topCid);
        req.subCid = Uint32.toUInt(subCid);
        req.anchorUid = Uint32.toUInt(anchorUid);
        req.userUid = Uint32.toUInt(userUid);
        req.channel = channel;
        sendEntRequest(req);
    }

    @Override
    public void IsNeedRecord(java.lang.String programId) {
        MobileLiveProtocol.IsNeedRecordReq req = new MobileLiveProtocol.IsNeedRecordReq();
        req.pid = programId;
        sendEntRequest(req);
        MLog.info(TAG,"IsNeedRecord req="+req);
    }

    @Override
    public void setMobileLiveType(MobileLiveType type) {
        mMobileLiveType = type;
    }

    @Override
    public MobileLiveType getMobileLiveType() {
        return mMobileLiveType;
    }

    private boolean mIsPreviewMode;
    @Override
    public void setMobileLiveIsPreviewMode(boolean previewMode) {
        MLog.info(TAG, "setMobileLiveIsPreviewMode isPreviewMode:" + previewMode);
        this.mIsPreviewMode = previewMode;
    }

    @Override
    public boolean getMobileLiveIsPreviewMode() {
        MLog.info(TAG, "getMobileLiveIsPreviewMode isPreviewMode:" + mIsPreviewMode);
        return mIsPreviewMode;
    }

    @Override
    public void setLianmaiMediaVideoViewSite(MediaVideoViewSite site) {
        mMediaVideoViewSite = site;
    }

    @Override
    public MediaVideoViewSite getLianmaiMediaVideoViewSite() {
        return mMediaVideoViewSite;
    }

    @Override
    public java.lang.String getPricyUrl() {
        return mPricyUrl;
    }

    @Override
    public java.lang.String getPricyBtnName() {
        return mPricyBtnName;
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onStartLive() {
        MLog.info(this, "jdoe:record task notifiy");
        if(mCurrentMobileLiveInfo != null) {
            if (mCurrentMobileLiveInfo.recordFlag) {
                CoreManager.getMediaCore().startVideoServerRecord(mCurrentMobileLiveInfo.programId);
            } else if(mCurrentMobileLiveInfo.recordseconds > 0){
                recordStartRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // If the user is no longer broadcasting when the window opens, both timers
                        // are cancelled instead of recording.
                        if (isLoginUserMobileLive()) {
                            CoreManager.getMediaCore().startVideoServerRecord(mCurrentMobileLiveInfo.programId);
                        } else {
                            removeRecordTask();
                        }
                    }
                };
                recordStopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isLoginUserMobileLive()) {
                            CoreManager.getMediaCore().stopVideoServerRecord();
                        }
                    }
                };
                ScheduledTask.getInstance().scheduledDelayed(recordStartRunnable,
                        mCurrentMobileLiveInfo.recorddelay * 1000);
                ScheduledTask.getInstance().scheduledDelayed(recordStopRunnable,
                        (mCurrentMobileLiveInfo.recorddelay + mCurrentMobileLiveInfo.recordseconds) * 1000);
            }
        }
    }

    /**
     * Each `onStartLive` replaces these two runnables, so `removeRecordTask` cancels only the most
     * recent pair.
     */
    private Runnable recordStartRunnable;
    private Runnable recordStopRunnable;

    private void removeRecordTask() {
        if(recordStartRunnable != null) {
            ScheduledTask.getInstance().removeCallbacks(recordStartRunnable);
        }
        if(recordStopRunnable != null) {
            ScheduledTask.getInstance().removeCallbacks(recordStopRunnable);
        }
    }

    /**
     * Handles the anchor auth reply. It reads the extend keys into the session record and local
     * values. A success with a positive cid saves those values and sends a transcoding request,
     * and reporting waits for its reply. Every other outcome reports `onGetAnchorAuth`
     * immediately.
     */
    public void handleStartLiveRequest(IEntProtocol response){
        MobileLiveProtocol.AnchorAuthRsp rsp = (MobileLiveProtocol.AnchorAuthRsp)response;
        MLog.info(this,"onReceive: AnchorAuthRsp rsp.result = " + rsp.result);
        java.lang.String msgStr = "";
        java.lang.String timestamp = "";
        java.lang.String programID = "";
        int isGold = 0;
        int contiFlag = 0;
        // Set to true on every auth reply, before the result code is checked.
        mCurrentMobileLiveInfo.recordFlag = true;
        if(rsp.extendInfo != null) {
            msgStr = rsp.extendInfo.get("msg");
            timestamp = rsp.extendInfo.get("timestamp");
            programID = rsp.extendInfo.get("programID");
            if(rsp.extendInfo.containsKey("binding")) {
                if (rsp.extendInfo.get("binding") != null && rsp.extendInfo.get("binding").equals("1")) {
                    isGold = CHANNEL_TYPE_IS_NEW_CREATE_AND_BIND;
                }
            }
            // Checked after `binding`, so a reply with both `binding=1` and `chtype=1` ends with
            // type 2.
            if(rsp.extendInfo.containsKey("chtype")) {
                if (rsp.extendInfo.get("chtype") != null && rsp.extendInfo.get("chtype").equals("1")) {
                    isGold = CHANNEL_TYPE_IS_STAR_LEVEL;
                }
            }
            if(rsp.extendInfo.containsKey("continue_flag")) {
                if (rsp.extendInfo.get("continue_flag") != null) {
                    contiFlag = StringUtils.safeParseInt(rsp.extendInfo.get("continue_flag"));
                }
            }
            if(rsp.extendInfo.containsKey("ts")) {
                if(rsp.extendInfo.get("ts")!=null){
                    mCurrentMobileLiveInfo.liveStartTime = StringUtils.safeParseLong(rsp.extendInfo.get("ts"));
                }
            }
            mCurrentMobileLiveInfo.horizontalStreamMeta = rsp.extendInfo.get("hrl");
            mCurrentMobileLiveInfo.verticalStreamMeta = rsp.extendInfo.get("vrl");
            mCurrentMobileLiveInfo.programId = programID;
        }

        // The cid is recorded even on failure. `authCid`, which `startLive` and
        // `isLoginUserMobileLive` require, is set only on result 0.
        mCurrentMobileLiveInfo.cid = rsp.cid.longValue();

        if (rsp.result.intValue() == 0) {
            mCurrentMobileLiveInfo.authCid = rsp.cid.longValue();
            MLog.info(TAG, "set authCid " + mCurrentMobileLiveInfo.authCid);
            if(rsp.cid.longValue() > 0) {
                mMobileLiveInfoBeforeGetLiveConfig.channelType = isGold;
                mMobileLiveInfoBeforeGetLiveConfig.cid = rsp.cid.longValue();
                mMobileLiveInfoBeforeGetLiveConfig.continueFlag = contiFlag;
                mMobileLiveInfoBeforeGetLiveConfig.lastTimesTamp = timestamp;
                mMobileLiveInfoBeforeGetLiveConfig.msg = msgStr;
                mMobileLiveInfoBeforeGetLiveConfig.programID = programID;
                mMobileLiveInfoBeforeGetLiveConfig.result = rsp.result.longValue();
                LiveConfig liveConfig = CoreManager.getCore(IMediaCore.class).getCurrentLiveConfig();
                MLog.info(TAG, "request trancodeconfig liveConfig" + liveConfig);
                // Uses the current live config: a landscape layout sends "16_9" and portrait sends
                // "9_16". The auth cid goes in as both top and sub channel, with terminal type 2.
                mobLiveTransCodeReq(liveConfig.videoWidth, liveConfig.videoHeight, liveConfig.isLandscape ? "16_9" : "9_16", liveConfig.videoBitRate, CoreManager.getAuthCore().getUserId(), rsp.cid.longValue(), rsp.cid.longValue(),liveConfig.videoFrameRate, liveConfig.isLianmai, 2);
            }else {
                notifyClients(IMobileLiveClient.class, "onGetAnchorAuth", rsp.result.longValue(), rsp.cid.longValue(), msgStr, timestamp, programID, isGold, contiFlag);
            }
        } else {
            notifyClients(IMobileLiveClient.class, "onGetAnchorAuth", rsp.result.longValue(), rsp.cid.longValue(), msgStr, timestamp, programID, isGold, contiFlag);
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onReceiveJSONP(MobileLiveTranscodingInfo info) {
        MLog.info(this, "onReceiveJSONP info = " + info);
        if(!mHasReceivedLivingConfig) {
            mHasReceivedLivingConfig = true;
            if(info != null) {
                StatisticService.instance().get(MobileLiveCodecConfigReqCostSampling.class).end();
                CoreManager.getCore(IMediaCore.class).setMobileLiveTranscodingInfo(info);
                if("/mobtranscode/getTranscodeResultMob".equals(info.uri)) {
                    startLiveAfterGetCodeConfig();
                }
            }
        }
    }

    public void startLiveAfterGetCodeConfig() {
        // Sends the auth result that `handleStartLiveRequest` saved, now that a transcoding config
        // was received or failed, then fetches the privacy config if it is still missing.
        MLog.info(TAG, "startLiveAfterGetCodeConfig");
        notifyClients(IMobileLiveClient.class, "onGetAnchorAuth", mMobileLiveInfoBeforeGetLiveConfig.result, mMobileLiveInfoBeforeGetLiveConfig.cid, mMobileLiveInfoBeforeGetLiveConfig.msg,
                mMobileLiveInfoBeforeGetLiveConfig.lastTimesTamp, mMobileLiveInfoBeforeGetLiveConfig.programID, mMobileLiveInfoBeforeGetLiveConfig.channelType, mMobileLiveInfoBeforeGetLiveConfig.continueFlag);
        requestPricyConfig();
    }

    public void requestPricyConfig() {
        // Requests the config only while the URL is empty. A reply is stored only when its `flag`
        // is "1"; otherwise the next start tries again.
        if (TextUtils.isEmpty(mPricyUrl)) {
            MLog.info(TAG, "requestPricyConfig");
            RequestManager.instance().submitStringQueryRequest(
                    UriProvider.MOBILE_LIVE_PRICY_CONFIG_URL, null,
                    new ResponseListener<java.lang.String>() {

                        @Override
                        public void onResponse(java.lang.String response) {
                            MLog.info(TAG, "requestPricyConfig:" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("flag").equals("1")) {
                                    mPricyUrl = jsonObject.getString("url");
                                    mPricyBtnName = jsonObject.getString("btntext");
                                }
                            } catch (Throwable e) {
                                MLog.error(TAG, "requestPricyConfig:" + e);
                            }
                        }
                    }, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            MLog.error(TAG, "requestPricyConfig:" + error);
                        }
                    });
        }
    }

    @Override
    public void getUserLiveContext() {
        MobileLiveProtocol.GetUserLiveContextReq req = new MobileLiveProtocol.GetUserLiveContextReq();
        sendEntRequest(req);
        MLog.info(TAG, "getUserLiveContext req=" + req);
    }

    private boolean mSharedInPreview;
    @Override
    public boolean getSharedInPreview() {
        return mSharedInPreview;
    }

    @Override
    public void setSharedInPreview(boolean share) {
        mSharedInPreview = share;
    }

    @Override
    public void queryUserReplayList(long uid, int offset, int size, int type) {
        MobileLiveProtocol.QueryUserReplayReq req = new MobileLiveProtocol.QueryUserReplayReq();
        req.anchorId = Uint32.toUInt(uid);
        req.offset = Uint32.toUInt(offset);
        req.size = Uint32.toUInt(size);
        if(type == 0) {
            req.extendInfo.put("order", "hot");
        } else {
            req.extendInfo.put("order", "");
        }
        sendEntRequest(req);
        MLog.info(this, "QueryUserReplayReq: req = " + req.toString());
    }

    @Override
    public void setBatteryStatus(int state) {
        mBatteryStatus = state;
    }

    @Override
    public void setBatteryPer(int per) {
        mBatteryPer = per;
    }

    private int mBatteryStatus;
    private int mBatteryPer;

    @Override
    public void showPersonPagerInMobileLive(long uid, int picLocation) {
        notifyClients(IMobileLiveClient.class, "onShowPersonPagerInMobileLive", uid, picLocation);
    }


}
