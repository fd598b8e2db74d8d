/*
 * Loads and caches per-channel official program info, and relays anchor lists, program previews
 * and program reservations to IChannelOfficialInfoClient listeners. reqOfficialProgramInfo fetches
 * a JSON array over HTTP and parses it on a ScheduledTask. It saves the raw array in the
 * ChannelOfficialInfoPref store and merges entries into mOfficialInfos keyed by sid. On failure it
 * falls back to the saved copy and retries every 5 seconds while the shared count budget lasts.
 * getOfficialProgramInfo starts that load whenever the map is empty. Reservation requests go out
 * through sendEntRequest, and their answers come back through onReceive.
 */
package com.garvato.core.channelofficialInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultCacheController;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.channelofficialInfo.AnchorInfo;
import com.yy.mobile.ui.channelofficialInfo.ProgramPreListInfo;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.pref.YSharedPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channelofficialInfo.enity.OfficialInfo;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelOfficialInfoCoreImp extends AbstractBaseCore implements IChannelOfficialInfoCore {
    private static final String TAG = ChannelOfficialInfoCoreImp.class.getSimpleName();
    /**
     * Only stored and returned by the getter and setter below; it starts at 0 and is never checked
     * against a range.
     */
    private int previewExpandPos = 0;
    /**
     * The event id and action of the latest reserveProgramPreResult call, echoed back in
     * onReceive; only one pair is kept, so each new call replaces the pair that the next response
     * reports.
     */
    private int mEventId = -1;
    private Uint32 mAct;
    /**
     * Attached only to the official program info request params, so that request shares one cache
     * controller across every retry.
     */
    private final DefaultCacheController cacheController = new DefaultCacheController();
    /**
     * Bound to the main looper, so the delayed retries of reqOfficialProgramInfo run on the main
     * thread.
     */
    private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * The same key is used in two stores: CommonPref is only read as a fallback and is cleared
     * after a good fetch, and ChannelOfficialInfoPref is the store that gets written.
     */
    private static String OFFICIAL_CHANNEL_INFO = "oficial_channel_info";
    /**
     * JSON field holding the server status; the anchor list and official info handlers treat only
     * 0 as success.
     */
    public static final String CODE = "code";
    /**
     * Sentinel -1, used both as the preview handler's default code and as the error code sent to
     * preview clients.
     */
    private static int LIVE_ERR_CODE = -1;

    /**
     * Maps sid to info; entries are only added or replaced by sid, never removed, so data from
     * earlier responses stays.
     */
    public volatile Map<Long, OfficialInfo> mOfficialInfos = new HashMap<>();
    /**
     * Retry budget shared by every failure path of reqOfficialProgramInfo; nothing in this class
     * resets it after the constructor sets it.
     */
    private int count;

    public ChannelOfficialInfoCoreImp() {
        // Registration is what lets the @CoreEvent methods onConnectivityChange and onReceive
        // receive events.
        CoreManager.addClient(this);
        count = 5;
    }

    @Override
    public void reqAnchorList(long sid, long subSid) {
        // For example, sid 100 and subSid 200 give ANCHOR_LIST_INFO + "/100/200".
        String url = UriProvider.ANCHOR_LIST_INFO + "/" + sid + "/" + subSid;
        RequestParam params = CommonParamUtil.fillCommonParam();
        // A non-zero code and a swallowed parse exception both end in a notification, usually
        // carrying an empty list, so callers get a callback on those paths.
        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                List<AnchorInfo> anchorList = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt(CODE);
                    if (code != 0) {
                        // The callback is resolved by the method name string, which must match
                        // OnReqAnchorListRsp in IChannelOfficialInfoClient.
                        notifyClients(IChannelOfficialInfoClient.class,
                                "OnReqAnchorListRsp", anchorList);
                        return;
                    }
                    JSONArray data = json.optJSONArray("data");
                    if (data != null) {
                        anchorList = JsonParser.parseJsonList(data.toString(), AnchorInfo.class);
                    }

                } catch (Exception e) {
                }

                notifyClients(IChannelOfficialInfoClient.class,
                        "OnReqAnchorListRsp", anchorList);
            }
        };

        // Network errors look the same to clients as an empty result.
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyClients(IChannelOfficialInfoClient.class,
                        "OnReqAnchorListRsp", new ArrayList<AnchorInfo>());
            }
        };
        RequestManager.instance().submitStringQueryRequest(
                url,
                params, listener,
                errorListener);
    }


    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        MLog.info(TAG, "onConnectivityChange previousState = " + previousState.name() + ", currentState = " + currentState.name());
        /**
         * 网络恢复可连接时再次调用
         */
        if ((previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable) && (currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable)) {
            reqOfficialProgramInfo();
        }
    }


    @Override
    public void reqOfficialProgramInfo() {


        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {

                // Parsing and the preference writes run on the ScheduledTask with zero delay
                // instead of inside the response callback.
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<OfficialInfo> officialInfoList = new ArrayList<>();
                            JSONObject json = new JSONObject(response);
                            MLog.info(TAG, "reqOfficialProgramInfo  = " + (json != null ? json.toString() : "null"));
                            int code = json.optInt(CODE);
                            // On a bad code, a retry is posted 5 s later and the saved copy is
                            // loaded in the meantime; once count reaches 0 neither happens.
                            // Starting from 5, the initial call plus five retries gives at most
                            // six requests.
                            if (code != 0) {
                                if (count > 0) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reqOfficialProgramInfo();
                                        }
                                    }, 5000);
                                    getOfficialChannelInfo();
                                    count--;
                                }
                            } else {
                                JSONArray data = json.optJSONArray("data");
                                String dataStr = data != null ? data.toString() : null;
                                if (data != null && !TextUtils.isEmpty(dataStr)) {
                                    //删除CommonPref中保留的节目单信息
                                    if (CommonPref.instance().contain(OFFICIAL_CHANNEL_INFO)) {
                                        CommonPref.instance().remove(OFFICIAL_CHANNEL_INFO);
                                    }

                                    // The array is written only when it differs from the stored
                                    // string, which skips a write for an unchanged response.
                                    if (!StringUtils.equal(ChannelOfficialInfoPref.instance().getString(OFFICIAL_CHANNEL_INFO), dataStr)) {
                                        ChannelOfficialInfoPref.instance().putString(OFFICIAL_CHANNEL_INFO, dataStr);
                                    }
                                    officialInfoList = JsonParser.parseJsonList(dataStr, OfficialInfo.class);
                                }
                                // Entries are merged into the existing map rather than replacing
                                // it.
                                if (mOfficialInfos != null && officialInfoList != null && officialInfoList.size() > 0) {
                                    for (int i = 0; i < officialInfoList.size(); i++) {
                                        mOfficialInfos.put(officialInfoList.get(i).getSid(), officialInfoList.get(i));
                                    }
                                    MLog.info(TAG, "mOfficialInfos  = " + (mOfficialInfos != null ? mOfficialInfos.size() + "" : "0"));
                                } else {
                                    // A success code with a missing or empty array is handled like
                                    // a bad code: delayed retry, cache load and one retry used up.
                                    if (count > 0) {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                reqOfficialProgramInfo();
                                            }
                                        }, 5000);
                                        getOfficialChannelInfo();
                                        count--;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any throwable loads the saved copy, but no retry is scheduled and
                            // count is unchanged.
                            getOfficialChannelInfo();
                            MLog.error(TAG, "rowan, exception is ChannelOfficialInfoCoreImp class reqOfficialProgramInfo method,e = " + e);
                        }
                    }
                }, 0);
            }
        };

        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "reqOfficialProgramInfo onErrorResponse  = " + error);
                // Unlike the bad-code path, this one loads the saved copy even after the retry
                // budget is used up.
                if (mOfficialInfos != null) {
                    if (count > 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reqOfficialProgramInfo();
                            }
                        }, 5000);
                        count--;
                    }
                    getOfficialChannelInfo();
                }
            }
        };

        String url = UriProvider.OFFICIAL_CHANNEL_INFO;

        // This branch only changes the log line; the request below is sent either way.
        if (ICoreManager.getContext() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
            MLog.info(TAG, "reqOfficialProgramInfo url = " + url + "  isNetworkAvailable = " + CoreApiManager.getInstance().getApi(BaseFragmentApi.class).isNetworkAvailable(ICoreManager.getContext()));
        } else {
            MLog.info(TAG, "reqOfficialProgramInfo url = " + url);
        }
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.setCacheController(cacheController);
        RequestManager.instance().submitStringQueryRequest(url, params, listener,
                errorListener);

    }

    /**
     * Reads the saved array from ChannelOfficialInfoPref, or from CommonPref when that is empty,
     * and merges it into mOfficialInfos. A parse failure is printed and leaves the map unchanged.
     */
    private void getOfficialChannelInfo() {
        String officialChannelInfo = ChannelOfficialInfoPref.instance().getString(OFFICIAL_CHANNEL_INFO);
        if (StringUtils.isEmpty(officialChannelInfo) && CommonPref.instance().contain(OFFICIAL_CHANNEL_INFO)) {
            officialChannelInfo = CommonPref.instance().getString(OFFICIAL_CHANNEL_INFO);
        }
        MLog.info(TAG, "getOfficialChannelInfo  officialChannelInfo = " + officialChannelInfo);
        if (!TextUtils.isEmpty(officialChannelInfo)) {
            try {
                List<OfficialInfo> officialInfoList = null;

                officialInfoList = JsonParser.parseJsonList(officialChannelInfo, OfficialInfo.class);
                if (mOfficialInfos != null && officialInfoList != null && officialInfoList.size() > 0) {

                    for (int i = 0; i < officialInfoList.size(); i++) {
                        mOfficialInfos.put(officialInfoList.get(i).getSid(), officialInfoList.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public OfficialInfo getOfficialProgramInfo(long sid) {
        MLog.debug("getOfficialProgramInfo", "sid  = " + sid + " mOfficialInfos.size = " + (mOfficialInfos != null ? mOfficialInfos.size() : 0));
        if (mOfficialInfos == null) {
            mOfficialInfos = new HashMap<>();
        }
        // While the map is empty, each call loads the cache synchronously and then fires another
        // network request, so the first lookup can return a cached entry or null.
        if (mOfficialInfos != null && mOfficialInfos.size() == 0) {
            getOfficialChannelInfo();
            reqOfficialProgramInfo();
        }
        // A sid of 0 or less always gives null, even if the map holds that key.
        return mOfficialInfos != null && mOfficialInfos.containsKey(sid) && sid > 0 ? mOfficialInfos.get(sid) : null;
    }

    @Override
    public boolean isOfficialProgram(long sid) {
        // Because it goes through getOfficialProgramInfo, this check can also start a load.
        return getOfficialProgramInfo(sid) != null;
    }

    @Override
    public void clear() {

    }

    @Override
    public void requestProgramPreList() {

        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                // An empty body reports an error right away, before any task is scheduled.
                if (FP.empty(response)) {
                    onPreviewInfoError();
                    return;
                }
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int code = LIVE_ERR_CODE;
                            com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
                            JsonObject json = parser.parse(response).getAsJsonObject();
                            if (json != null) {
                                // If the response has no code field, getAsJsonPrimitive returns
                                // null and the NPE is caught as an error. Only -1 counts as
                                // failure here; any other code goes on to parsing.
                                JsonPrimitive jPrimitive = json.getAsJsonPrimitive(CODE);
                                code = jPrimitive.getAsInt();
                            }
                            if (code == LIVE_ERR_CODE) {
                                onPreviewInfoError();
                            } else {
                                // The whole object is mapped to ProgramPreListInfo, and only its
                                // data field reaches clients, paired with code 0.
                                ProgramPreListInfo info = JsonParser.parseJsonObject(json, ProgramPreListInfo.class);
                                if (info == null) {
                                    onPreviewInfoError();
                                } else {
                                    CoreFactory.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelOfficialInfoClient.class,
                                            "onRequestProgramPreList", 0, info.data);
                                }
                            }
                        } catch (Throwable e) {
                            onPreviewInfoError();
                        }
                    }
                }, 0);
            }
        };

        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                onPreviewInfoError();
            }
        };
        // The current channel info must be present, because both sids are read from it without a
        // check. For example, 100 and 200 give OFFICIAL_PROGRAM_PREVIEW + "live/100/200".
        IChannelLinkCore channelLink = ICoreManager.getChannelLinkCore();
        long topSid = channelLink.getCurrentChannelInfo().topSid;
        long subSid = channelLink.getCurrentChannelInfo().subSid;
        String url = UriProvider.OFFICIAL_PROGRAM_PREVIEW + "live/" + topSid + "/" + subSid;
        RequestParam params = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(url, params, listener, errorListener);
        MLog.info(TAG, "[channelpreview].[request]");
    }

    /**
     * Failure uses the same callback as success, with code -1 and null data, so clients tell the
     * two apart by the code.
     */
    void onPreviewInfoError() {
        CoreFactory.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelOfficialInfoClient.class,
                "onRequestProgramPreList", LIVE_ERR_CODE, null);
    }

    @Override
    public int getPreviewExpandPos() {
        return previewExpandPos;
    }

    @Override
    public void setPreviewExpandPos(int pos) {
        previewExpandPos = pos;
    }


    @Override
    public String getPreviewShareUrl() {
        return UriProvider.MOBILE_LIVE_PREVIEW_SHARE;
    }

    /**
     * 是否被加入预约
     */
    @Override
    public void isReserveProgramPreState(List<Integer> list) {
        // When FP.empty reports the list as empty, nothing is sent and no callback follows.
        if (!FP.empty(list)) {
            ILiveCoreProtocol.PIsReservationProgramReq req = new ILiveCoreProtocol.PIsReservationProgramReq();
            for (int i = 0; i < list.size(); i++) {
                // Each Integer event id is wrapped as a Uint32 in the request set.
                req.event_id_set.add(new Uint32(list.get(i)));
            }
            sendEntRequest(req);
            MLog.debug(TAG, "isReserveProgramPreState: req = " + req.toString());
        }
    }

    /**
     * 处理预约，取消预约的动作
     */
    @Override
    public void reserveProgramPreResult(int eventId, Uint32 act) {
        ILiveCoreProtocol.PReservationProgramReq req = new ILiveCoreProtocol.PReservationProgramReq();
        // The id and action are stored before sending, so onReceive can report them with the
        // result.
        mEventId = eventId;
        mAct = act;
        req.event_id = new Uint32(eventId);
        req.action = act;
        sendEntRequest(req);
        MLog.debug(TAG, "reserveProgramPreResult: req = " + req.toString());

    }

    /**
     * 监听是否被预约检查和处理预约事件的回调
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Only reservation-type messages are handled, and within them only the two response minor
        // types; all others are ignored.
        if (protocol.getMaxType().equals(ILiveCoreProtocol.MsgMaxType.RESERVATION_MAX)) {
            if (protocol.getMinType().equals(ILiveCoreProtocol.PIsReservationProgramRsp.sMinType)) {
                ILiveCoreProtocol.PIsReservationProgramRsp rsp = (ILiveCoreProtocol.PIsReservationProgramRsp) protocol;
                MLog.info(this, " onReceive: PIsReservationProgramRsp = " + rsp.toString());
                Map<Integer, Boolean> hashMap = parseIsReservationProgramMap(rsp.status_map);
                notifyClients(IChannelOfficialInfoClient.class, "onReserveProgramPreState", hashMap);
            } else if (protocol.getMinType().equals(ILiveCoreProtocol.PReservationProgramRsp.sMinType)) {
                ILiveCoreProtocol.PReservationProgramRsp rsp = (ILiveCoreProtocol.PReservationProgramRsp) protocol;
                MLog.debug(this, "onReceive: PReservationProgramRsp = " + rsp.toString());
                // result为0表示预约操作成功
                boolean isSuccess = rsp.result.intValue() == 0;
                // The event id and action come from the stored fields, not from the response.
                notifyClients(IChannelOfficialInfoClient.class, "onReserveProgramPreResult", isSuccess, mEventId, mAct);
            }
        }
    }

    /**
     * 是否被预约检查解析返回数据的方法
     */
    private Map<Integer, Boolean> parseIsReservationProgramMap(Map<Uint32, Uint32> map) {
        // A null status map gives a null result, which is passed straight to clients.
        if (map == null) return null;
        Map<Integer, Boolean> result = new HashMap<>();
        Set<Uint32> set = map.keySet();
        Iterator<Uint32> it;
        if (set != null) {
            it = set.iterator();
            if (it != null) {
                for (; it.hasNext(); ) {
                    Uint32 key = it.next();
                    // For example, {7→1, 8→0} becomes {7→true, 8→false}.
                    boolean value = map.get(key).intValue() == 1; //为1表示被预约，其它表示未被预约
                    result.put(key.intValue(), value);
                }
            }
        }
        return result;
    }


    /**
     * A lazily created singleton wrapping a private SharedPreferences file named by
     * COMMONREF_NAME; the first instance() call needs BasicConfig's app context to be set.
     */
    public static class ChannelOfficialInfoPref extends YSharedPref {

        private static final String COMMONREF_NAME = "ChannelOfficial";

        /**
         * Volatile so the double-checked creation below publishes a fully built instance.
         */
        private volatile static ChannelOfficialInfoPref sInst;

        private ChannelOfficialInfoPref(SharedPreferences sp) {
            super(sp);
        }

        public static synchronized ChannelOfficialInfoPref instance() {
            if (sInst == null) {
                synchronized (ChannelOfficialInfoPref.class) {
                    if (sInst == null) {
                        sInst = new ChannelOfficialInfoPref(BasicConfig.getInstance().getAppContext().
                                getSharedPreferences(COMMONREF_NAME, Context.MODE_PRIVATE));
                    }
                }
            }
            return sInst;
        }
    }

}
