/*
 * Manages subscriptions (follows) to anchors by building protocol requests for subscribing,
 * unsubscribing, listing, counting and batch-status queries, sending them through the ent core,
 * and turning the matching responses into client notifications. Replies arrive through the two
 * IEntClient event handlers, which dispatch on max and min message types. They parse map-based
 * items into SubscribeInfo, AttentionFriendInfo or uid-to-boolean maps and notify ISubscribeClient
 * or IAttentionFriendClient. A uid-to-subscribed cache is filled from book, cancel and batch
 * replies, and queryBookAnchorBatchReq uses it to answer without a request when every asked uid is
 * present; clear and logout empty it. A separate HTTP path fetches a channel preview count as JSON
 * and reports it, or -1 on any failure, on the main thread.
 */
package com.garvato.core.subscribe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.StringQueryRequest;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Int64;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UrlSettings;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubscribeCoreImpl extends AbstractBaseCore implements ISubscribeCore {

    /**
     * 用户关注状态缓存
     * 查询时先从该缓存中查询，没有查询到再从服务器查询
     * */
    private HashMap<Long, Boolean> mQueryAllAttentionResultHashMap = new HashMap<>();
    /**
     * Guard flag for the cache, where true means available. Each guarded access checks it, sets it
     * false, works, then sets it back to true; if it is already false the access is skipped, so a
     * write is dropped and a read falls back to false. updateSubscribeResultHashMap,
     * isQuerySubscribeResultHashMap and onLogout touch the map without checking it.
     */
    private AtomicBoolean mAllAttentionLocker = new AtomicBoolean(true);
    // 预约直播提醒红点，内存缓存
    private boolean isShowBookAnchorLivingTips = false;

    /**
     * Registering as a client lets the event handlers below receive ent and auth events, and the
     * subscribe protocol types are registered before any request is sent or reply handled.
     */
    public SubscribeCoreImpl() {
        CoreManager.addClient(this);
        SubscribeProtocol.registerProtocols();
    }

    /**
     * 请求订阅列表
     * @param uid uid
     * @param pageNo 当前页
     * @param pageSize 每页多少条记录
     */
    @Override
    public void requestSubscribeList(long uid, int pageNo, int pageSize) {
        MLog.debug(this, "tracer, requestSubscribeList: uid = " + uid + ", pageNo = " + pageNo + ", pageSize = " + pageSize);
        // Invalid input is dropped with no client callback: uid must be positive, pageNo is
        // 1-based and pageSize must be positive.
        if (uid <=0 || pageNo < 1 || pageSize <= 0) {
            return;
        }
        SubscribeProtocol.BookAnchorListInfoReq req = new SubscribeProtocol.BookAnchorListInfoReq();
        req.uid = new Uint32(uid);
        // The page becomes an offset, e.g. pageNo 3 with pageSize 20 gives (3-1)*20 = 40, so rows
        // 40 to 59 are asked for.
        req.offset = new Uint32((pageNo-1)*pageSize);
        req.size = new Uint32(pageSize);
        // Sent directly with a DefaultEntRetryPolicy rather than through sendEntRequest; the reply
        // returns in onReceive as BookAnchorListInfoRsp.
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy());
        MLog.debug(this, "tracer, requestSubscribeList: req = " + req.toString());
    }

    @Override
    public void unSubscribe(long anchorUid) {
        // Non-positive anchor ids are ignored; the outcome arrives as a BookAnchorRsp with the
        // cancel action and is handled in onReceive.
        if(anchorUid<=0){
            return;
        }
        MLog.debug(this, "tracer, unSubscribe: anchorUid = " + anchorUid);
        SubscribeProtocol.BookAnchorReq req = new SubscribeProtocol.BookAnchorReq();
        req.action = SubscribeProtocol.BookAnchorReq.BOOK_ACTION_CANCEL;
        req.anchorId = new Uint32(anchorUid);
        sendEntRequest(req);
    }

    // 在1931频道中直接订阅主播
    @Override
    public void subscribe1931Channel(long girlId) {
        // Acts only when the current channel's topASid is 1931, otherwise nothing is sent. The URL
        // carries the AuthSDK web token and the girl id, and both listeners are null, so neither
        // the response nor an error is observed here.
        if (CoreManager.getChannelLinkCore().getCurrentChannelInfo().topASid == 1931) {
            String url = "https://1931.platform.example/dream/subscribe/bindFansByTicket.action?urlTicket=" + AuthSDK.getWebToken() + "&girlId=" + girlId;
            StringQueryRequest<String> request = new StringQueryRequest<String>(
                    RequestManager.instance().getCache(),
                    url,
                    null,
                    null);
            RequestManager.instance().submitRequest(request);
        }
    }

    @Override
    public String subscribeWithContext(long anchorUid) {
        // Returns an empty string for non-positive ids, otherwise whatever sendEntRequest returns
        // for the book request.
        if(anchorUid<=0){
            return "";
        }
        MLog.debug(this, "tracer, subscribe: anchorUid = " + anchorUid);
        SubscribeProtocol.BookAnchorReq req = new SubscribeProtocol.BookAnchorReq();
        req.action = SubscribeProtocol.BookAnchorReq.BOOK_ACTION_BOOK;
        req.anchorId = new Uint32(anchorUid);
        return sendEntRequest(req);
    }

    @Override
    public void querySubscribe(long anchorUid) {
        if(anchorUid<=0){
            return;
        }
        // Returns quietly when not logged in, or when the logged-in user id is zero or less (this
        // case also logs a warning).
        if(!CoreManager.getAuthCore().isLogined()){
            return;
        }
        if(CoreManager.getAuthCore().getUserId()<=0){
            MLog.warn(this,"uid is not correct");
            return;
        }

        ArrayList<Long> uids = new ArrayList<>();
        uids.add(anchorUid);
        // Wrapped as a one-element batch so a cached status can answer it without a request; see
        // queryBookAnchorBatchReq.
        queryBookAnchorBatchReq(CoreManager.getAuthCore().getUserId(), uids);
    }

    @Override
    public void subscribe(long anchorUid) {
        // Same book request as subscribeWithContext; the returned value is dropped.
        subscribeWithContext(anchorUid);
    }

    @Override
    public void subscribeUid(long anchorUid) {
        // Unlike subscribe, anchorUid is not checked for being positive here.
        MLog.debug(this, " == send subscribeUid = " + CoreManager.getAuthCore().getUserId());
        SubscribeProtocol.BookAnchorReq req = new SubscribeProtocol.BookAnchorReq();
        req.action = SubscribeProtocol.BookAnchorReq.BOOK_ACTION_BOOK;
        req.anchorId = new Uint32(anchorUid);
        // Extend info marks the request with type 1 and adds the device IMEI and Wi-Fi MAC address
        // read from the context; the reply is handled like any book reply in onReceive.
        req.extendInfo.put("type","1");
        req.extendInfo.put("device_imei", TelephonyUtils.getImei(getContext()));
        req.extendInfo.put("device_mac", NetworkUtils.getWifiMacAddr(getContext()));
        sendEntRequest(req);
        MLog.debug(this, "subscribeUid, subscribeUid: req = " + req.toString());
    }

    @Override
    public void followAnchorReq(long  resid,long anchorUid) {
        MLog.debug(this, " == send followAnchorReq = " + CoreManager.getAuthCore().getUserId());
        // Builds a follow request tied to a resource id, carrying the current user id and the same
        // device fields as subscribeUid.
        SubscribeProtocol.ShenquFollowAnchorReq req = new SubscribeProtocol.ShenquFollowAnchorReq();
        // resid is carried as a signed 64-bit value, while uid and anchorId are unsigned 32-bit.
        req.resid = new Int64(resid);
        req.uid = new Uint32(CoreManager.getAuthCore().getUserId());
        req.anchorId = new Uint32(anchorUid);
        req.extendInfo.put("device_imei", TelephonyUtils.getImei(getContext()));
        req.extendInfo.put("device_mac", NetworkUtils.getWifiMacAddr(getContext()));
        sendEntRequest(req);
        MLog.debug(this, "followAnchorReq, followAnchorReq: req = " + req.toString());
    }

    @Override
    public void querySubscribeNum(long uid) {
        // The reply arrives as BookAnchorNumRsp and is reported to ISubscribeClient as
        // onQuerySubscribeNumResult.
        SubscribeProtocol.BookAnchorNumReq req = new SubscribeProtocol.BookAnchorNumReq();
        req.uid = new Uint32(uid);
        CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy());
    }

    @Override
    public void queryBookAnchorLivingNumReq(long uid){
        // The result goes to IAttentionFriendClient.onQueryBookAnchorLivingNumResult, not to
        // ISubscribeClient.
        SubscribeProtocol.BookAnchorLivingNumReq req = new SubscribeProtocol.BookAnchorLivingNumReq();
        req.uid = new Uint32(uid);
        MLog.info(this," queryBookAnchorLivingNumReq:" + uid);
        sendEntRequest(req);
    }

    @Override
    public void queryBookLivingNumReq(long uid){
        // The reply is BookLivingNumRsp, reported through
        // IAttentionFriendClient.onQueryBookLivingNumResult.
        SubscribeProtocol.BookLivingNumReq req = new SubscribeProtocol.BookLivingNumReq();
        req.uid = new Uint32(uid);
        MLog.info(this," queryBookrLivingNumReq:" + uid);
        sendEntRequest(req);
    }

    @Override
    public void updateBookAnchorLivingTipsShowState(boolean isShow) {
        // Held in memory only; it starts as false for each new instance, and clear and logout
        // leave it untouched.
        isShowBookAnchorLivingTips = isShow;
    }

    @Override
    public boolean queryBookAnchorLivingTipsShowState() {
        return isShowBookAnchorLivingTips;
    }

    /**
     * Handles only book-action BookAnchorRsp messages and forwards the ent context to
     * onSubscribeResultWithContext; cancel replies and other message types are ignored here.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceiveWithContext(IEntProtocol data, EntContextV2 ctx){
        if (data.getMaxType().equals(SubscribeProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)) {
            Uint32 minType = data.getMinType();
            if(minType.equals(SubscribeProtocol.BookAnchorRsp.sMinType)){
                SubscribeProtocol.BookAnchorRsp rsp = (SubscribeProtocol.BookAnchorRsp) data;
                MLog.debug(this, "tracer, onReceive: BookAnchorRsp rsp = "+ rsp.toString());
                if(rsp.action.equals(SubscribeProtocol.BookAnchorReq.BOOK_ACTION_BOOK)){
                    // Caches subscribed = true only when the server reports success; a failed book
                    // stores false.
                    if (mAllAttentionLocker.get()){
                        mAllAttentionLocker.set(false);
                        mQueryAllAttentionResultHashMap.put(rsp.anchorId.longValue(), rsp.result.equals(SubscribeProtocol.BookAnchorRsp.BOOK_ANCHOR_SUCCESS));
                        mAllAttentionLocker.set(true);
                    }
                    this.notifyClients(ISubscribeClient.class,"onSubscribeResultWithContext", rsp.anchorId.longValue(), rsp.result.equals(SubscribeProtocol.BookAnchorRsp.BOOK_ANCHOR_SUCCESS), ctx);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol data) {
        if (data.getMaxType().equals(SubscribeProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)) {
            Uint32 minType = data.getMinType();

            // endFlag equal to BOOK_ANCHOR_LIST_IS_END tells the client there are no more pages.
            if(minType.equals(SubscribeProtocol.BookAnchorListInfoRsp.sMinType)){
                SubscribeProtocol.BookAnchorListInfoRsp rsp = (SubscribeProtocol.BookAnchorListInfoRsp) data;
                MLog.debug(this, "tracer, onReceive: BookAnchorListInfoRsp rsp = "+ rsp.toString());
                this.notifyClients(ISubscribeClient.class,"onGetSubscribeList",
                        rsp.uid.longValue(),
                        parseAnchorListItem(rsp.anchorList),
                        rsp.endFlag.equals(SubscribeProtocol.BookAnchorListInfoRsp.BOOK_ANCHOR_LIST_IS_END));
            } else if(minType.equals(SubscribeProtocol.BookAnchorRsp.sMinType)){
                SubscribeProtocol.BookAnchorRsp rsp = (SubscribeProtocol.BookAnchorRsp) data;
                MLog.debug(this, "tracer, onReceive: BookAnchorRsp rsp = "+ rsp.toString());

                if(rsp.action.equals(SubscribeProtocol.BookAnchorReq.BOOK_ACTION_BOOK)){
                    if (mAllAttentionLocker.get()){
                        mAllAttentionLocker.set(false);
                        mQueryAllAttentionResultHashMap.put(rsp.anchorId.longValue(), rsp.result.equals(SubscribeProtocol.BookAnchorRsp.BOOK_ANCHOR_SUCCESS));
                        mAllAttentionLocker.set(true);
                    }
                    // The optional ATMSG entry of extendInfo is passed to the client; an empty
                    // string is sent when the entry is absent or extendInfo is null.
                    String atnMsg = "";
                    if(rsp.extendInfo!=null && rsp.extendInfo.containsKey("ATMSG")){
                        atnMsg = rsp.extendInfo.get("ATMSG");
                    }
                    this.notifyClients(ISubscribeClient.class,"onSubscribeResult", rsp.anchorId.longValue(), rsp.result.equals(SubscribeProtocol.BookAnchorRsp.BOOK_ANCHOR_SUCCESS), atnMsg);
                }else if(rsp.action.equals(SubscribeProtocol.BookAnchorReq.BOOK_ACTION_CANCEL)){
                    if (mAllAttentionLocker.get()){
                        mAllAttentionLocker.set(false);
                        // For cancel, the cached value is the inverse of success: a successful
                        // cancel stores false, and a failed one stores true, keeping the anchor
                        // marked as subscribed.
                        mQueryAllAttentionResultHashMap.put(rsp.anchorId.longValue(), !rsp.result.equals(SubscribeProtocol.BookAnchorRsp.BOOK_ANCHOR_SUCCESS));
                        mAllAttentionLocker.set(true);
                    }
                    // Clients get the raw success flag of the cancel, not the cached subscribed
                    // state.
                    this.notifyClients(ISubscribeClient.class,"onUnSubscribeResult", rsp.anchorId.longValue(), rsp.result.equals(SubscribeProtocol.BookAnchorRsp.BOOK_ANCHOR_SUCCESS));
                }
            }else if(minType.equals(SubscribeProtocol.BookAnchorNumRsp.sMinType)){
                SubscribeProtocol.BookAnchorNumRsp rsp = (SubscribeProtocol.BookAnchorNumRsp) data;
                this.notifyClients(ISubscribeClient.class,"onQuerySubscribeNumResult", rsp.uid.longValue(), rsp.count.longValue());
            }else if(minType.equals(SubscribeProtocol.BookAnchorLivingNumRsp.sMinType)){
                SubscribeProtocol.BookAnchorLivingNumRsp rsp = (SubscribeProtocol.BookAnchorLivingNumRsp) data;
                this.notifyClients(IAttentionFriendClient.class,"onQueryBookAnchorLivingNumResult", rsp.uid.longValue(), rsp.count.longValue());
                MLog.debug(this,"onQueryBookAnchorLivingNumResult= " + rsp.count.longValue());
            }else if(minType.equals(SubscribeProtocol.BookLivingNumRsp.sMinType)){
                SubscribeProtocol.BookLivingNumRsp rsp = (SubscribeProtocol.BookLivingNumRsp) data;
                this.notifyClients(IAttentionFriendClient.class,"onQueryBookLivingNumResult", rsp.uid.longValue(), rsp.count.longValue());
                MLog.debug(this,"onQueryBookLivingNumResult= " + rsp.count.longValue());
            }else if(minType.equals(SubscribeProtocol.AttentionFriendNumRsp.sMinType)){
                SubscribeProtocol.AttentionFriendNumRsp rsp = (SubscribeProtocol.AttentionFriendNumRsp) data;
                MLog.info(this, " onReceive: rsp = "+ rsp.toString());
                this.notifyClients(IAttentionFriendClient.class,"onQueryAttentionFriendNumResult", rsp.uid.longValue(), rsp.count.longValue());
            }else if(minType.equals(SubscribeProtocol.AttentionFriendListRsp.sMinType)){
                SubscribeProtocol.AttentionFriendListRsp rsp = (SubscribeProtocol.AttentionFriendListRsp) data;
                MLog.info(this, " onReceive: rsp = "+ rsp.toString());
                // The reply's offset and size are passed through so the client can match the page
                // to its request.
                this.notifyClients(IAttentionFriendClient.class,"onQueryAttentionFriendListInfoResult", rsp.uid.longValue(), parseFriendListItem(rsp.friendList), rsp.offset.intValue(), rsp.size.intValue(),
                        rsp.endFlag.equals(SubscribeProtocol.AttentionFriendListRsp.ATTENTION_FRIEND_LIST_IS_END));
            }else if(minType.equals(SubscribeProtocol.BookAnchorBatchRsp.sMinType)){
                SubscribeProtocol.BookAnchorBatchRsp rsp = (SubscribeProtocol.BookAnchorBatchRsp) data;
                MLog.info(this, " onReceive: rsp = "+ rsp.toString());
                // Null when the reply has no anchorList; handlerListCache ignores null.
                Map<Long, Boolean> list = parseAttentionFriendBatch(rsp.anchorList);
                // Clients are notified first, and the results are merged into the cache
                // afterwards.
                this.notifyClients(IAttentionFriendClient.class,"onQueryBookAnchorBatchResult", rsp.uid.longValue(), list);
                if (mAllAttentionLocker.get()){
                    mAllAttentionLocker.set(false);
                    handlerListCache(list);
                    mAllAttentionLocker.set(true);
                }
            }
        }
    }

    @Override
    public void updateSubscribeResultHashMap(long uid, boolean isSubscribe) {
        // Writes straight into the cache without checking the guard flag, overwriting any earlier
        // value for that uid.
        mQueryAllAttentionResultHashMap.put(uid,isSubscribe);
    }

    /**
     * Copies every entry of a batch result into the cache, overwriting existing values; null or
     * empty input does nothing.
     */
    private void handlerListCache(Map<Long, Boolean> friendList){
        if (friendList == null || friendList.size() <= 0){
            return;
        }
        Set<Long> friendSetId = friendList.keySet();
        try{
            Iterator<Long> it = friendSetId.iterator();
            while(it.hasNext()){
                Long friendUid = it.next();
                mQueryAllAttentionResultHashMap.put(friendUid,friendList.get(friendUid));
            }
        }catch ( Throwable e){
            MLog.error(this, e);
        }
    }

    /**
     * Maps server values to booleans, where 1 means subscribed and any other value, e.g. 0 or 2,
     * means not. A null map returns null. A null value throws, is logged, and leaves the map
     * holding only the entries read before it.
     */
    private Map<Long, Boolean> parseAttentionFriendBatch(Map<Uint32, Uint32> content){
        if(content==null){
            return null;
        }

        Map<Long, Boolean> rmp = new HashMap<>();
        Set<Uint32> sus = content.keySet();
        try{
            Iterator<Uint32> it = sus.iterator();
            while(it.hasNext()){
                Uint32 key = it.next();
                boolean result = content.get(key).intValue()==1 ? true : false;
                rmp.put(key.longValue(), result);
            }
        }catch ( Throwable e){
            MLog.error(this, e);
        }
        return rmp;
    }

    /**
     * Each item is a map keyed by AttentionFriendListItemKey; a missing or non-numeric uid or logo
     * index becomes 0 through parseLong and parseInt, while a missing name or URL stays null.
     */
    private List<AttentionFriendInfo> parseFriendListItem(List<Map<Uint32, String>> list){
        if(list==null){
            return null;
        }
        List<AttentionFriendInfo> rl = new ArrayList<>();
        for(Map<Uint32, String> map : list){
            AttentionFriendInfo it = new AttentionFriendInfo();
            it.uid = parseLong(map.get(SubscribeProtocol.AttentionFriendListItemKey.ITEM_FRIEND_UID));
            it.name = map.get(SubscribeProtocol.AttentionFriendListItemKey.ITEM_FRIEND_NICK_NAME);
            it.portraitUrl = map.get(SubscribeProtocol.AttentionFriendListItemKey.ITEM_FRIEND_CUSTOMLOGO_URL);
            it.portraitIndex = parseInt(map.get(SubscribeProtocol.AttentionFriendListItemKey.ITEM_FRIEND_SYSTEMLOGO_IDX));
            rl.add(it);
        }
        MLog.debug(this,"parseFriendListItem: " + rl.toString());
        return rl;
    }

    /**
     * Builds one SubscribeInfo per item map; numeric fields fall back to 0 when missing or
     * malformed, and string fields stay null when missing.
     */
    private List<SubscribeInfo> parseAnchorListItem(List<Map<Uint32, String>> list){
        if(list==null){
            return null;
        }
        List<SubscribeInfo> rl = new ArrayList<>();
        for(Map<Uint32, String> map : list){
            SubscribeInfo it = new SubscribeInfo();
            it.uid = parseLong(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_UID));
            it.shenjia = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_SHENJIA));
            it.anchorLevel = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_ANCHORLEVEL));
            it.fanRank = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_FANRANK));
            it.intimacyLevel = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_INTIMACYLEVEL));
            // isLiving is true only when the parsed status equals LIVE_STATUS_IS_LIVING; a missing
            // status parses to 0 and is compared like any other value.
            it.isLiving = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_ISLIVING))== SubscribeProtocol.BookAnchorListItemKey.LIVE_STATUS_IS_LIVING.intValue();
            it.topCid = parseLong(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_LIVING_TOPCID));
            it.subCid = parseLong(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_LIVING_SUBCID));
            it.fansCount = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_FANCOUNT));
            it.name = map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_NAME);
            it.portraitIndex = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_SYSTEMLOGO_IDX));
            it.portraitUrl = map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_CUSTOMLOGO_URL);
            it.anchorAuthV = parseInt(map.get(SubscribeProtocol.BookAnchorListItemKey.ITEM_ANCHOR_AUTH_V));

            rl.add(it);
        }

        MLog.debug(this,"tracer, parseAnchorListItem: " + rl.toString());

        return rl;
    }

    /**
     * Returns 0 for null, empty or unparsable text, e.g. "12a" gives 0 plus an error log, so a
     * real 0 and a bad value look the same to callers.
     */
    private int parseInt(String str){
        int ret = 0;
        if(str==null || str.length()==0){
            return ret;
        }
        try{
            ret = Integer.parseInt(str);
        }catch (NumberFormatException e){
            MLog.error(this, "tracer, parseInt error! str = " + str + ", error = " + e.toString());
        }
        return ret;
    }

    /**
     * Same fallback as parseInt but for 64-bit values, so text like "4294967296" parses here where
     * parseInt would fail.
     */
    private long parseLong(String str){
        long ret = 0;
        if(str==null || str.length()==0){
            return ret;
        }
        try{
            ret = Long.parseLong(str);
        }catch (NumberFormatException e){
            MLog.error(this, "tracer, parseLong error! str = " + str + ", error = " + e.toString());
        }
        return ret;
    }

    @Override
    public boolean getQuerySubscribeResultHashMap(long currentTopMicId) {
        // Returns false both when the uid is not cached and when the guard flag is false;
        // isQuerySubscribeResultHashMap tells whether an entry exists.
        boolean result = false;
        if (mAllAttentionLocker.get()) {
            mAllAttentionLocker.set(false);
            if (mQueryAllAttentionResultHashMap.containsKey(currentTopMicId)){
                result = mQueryAllAttentionResultHashMap.get(currentTopMicId);
            }
            mAllAttentionLocker.set(true);
        }
        return result;
    }

    @Override
    public boolean isQuerySubscribeResultHashMap(long currentTopMicId) {
        // Checks presence only, without the guard flag; a stored false still counts as present.
        boolean isExist = false;
        try {
            isExist = mQueryAllAttentionResultHashMap.containsKey(currentTopMicId);
        } catch (Throwable throwable) {
            MLog.error(this, throwable);
        }
        return isExist;
    }

    @Override
    public void clear() {
        // Empties the cache only when the guard flag is true; if it is false the call does
        // nothing.
        if (mAllAttentionLocker.get()) {
            mAllAttentionLocker.set(false);
            mQueryAllAttentionResultHashMap.clear();
            mAllAttentionLocker.set(true);
        }
    }

    @Override
    public void queryAttentionFriendNum(long uid) {
        // The reply is AttentionFriendNumRsp, reported as onQueryAttentionFriendNumResult.
        SubscribeProtocol.AttentionFriendNumReq req = new SubscribeProtocol.AttentionFriendNumReq();
        req.uid = new Uint32(uid);
        sendEntRequest(req);
    }

    @Override
    public void queryAttentionFriendListInfoReq(long uid, int pageNo, int pageSize) {
        MLog.debug(this, " queryAttentionFriendListInfo: uid = "+ uid  + ", pageNo = " + pageNo + ", pageSize = " + pageSize);
        // Same validation as requestSubscribeList; invalid input returns with no callback.
        if (uid <=0 || pageNo < 1 || pageSize <= 0) {
            return;
        }

        SubscribeProtocol.AttentionFriendListReq req = new SubscribeProtocol.AttentionFriendListReq();
        req.uid = new Uint32(uid);
        // The offset comes from the 1-based page, e.g. pageNo 2 with pageSize 10 gives offset 10.
        req.offset = new Uint32((pageNo-1)*pageSize);
        req.size = new Uint32(pageSize);
        sendEntRequest(req);
        MLog.debug(this, "queryAttentionFriendListInfoReq: req = " + req.toString());
    }

    @Override
    public void queryBookAnchorBatchReq(long uid, List<Long> uidSet) {
        // uidSet must be non-null; an empty list or a non-positive uid returns with no callback.
        if(uid<=0 || uidSet.size()<=0){
            return;
        }

        // isExistEntity true means the server must be asked; it is set when the cache is empty,
        // when any uid is missing, or when the guard flag is false.
        boolean isExistEntity = false;
        Map<Long, Boolean> attentionFriendBatchMap = new HashMap<>();
        if (mAllAttentionLocker.get()) {
            mAllAttentionLocker.set(false);
            if (null != mQueryAllAttentionResultHashMap && mQueryAllAttentionResultHashMap.size() > 0){
                for (int i= 0;i<uidSet.size();i++){
                    Long friendUid = uidSet.get(i);
                    if (mQueryAllAttentionResultHashMap.containsKey(friendUid)){
                        attentionFriendBatchMap.put(friendUid, mQueryAllAttentionResultHashMap.get(friendUid));
                    }else {
                        isExistEntity = true;
                        // Stops at the first miss and discards partial hits, so one missing uid
                        // sends the whole list to the server, e.g. with cache {5:true, 7:false}
                        // and request [5, 9], 9 misses and both 5 and 9 are requested.
                        attentionFriendBatchMap.clear();
                        break;
                    }
                }
            }else{
                isExistEntity = true;
            }
            mAllAttentionLocker.set(true);
        } else {
            isExistEntity = true;
        }
        if (isExistEntity){
            SubscribeProtocol.BookAnchorBatchReq req = new SubscribeProtocol.BookAnchorBatchReq();
            req.uid = new Uint32(uid);
            // Every requested uid goes into the request, including ones already cached.
            for(int i=0;i<uidSet.size();i++){
                req.anchorUidset.add(new Uint32(uidSet.get(i).longValue()));
            }
            sendEntRequest(req);
            MLog.debug(this, "queryBookAnchorBatchReq: req = " + req.toString());
        }else {
            MLog.debug(this, "queryBookAnchorBatchReq: return driction ");
            // Every uid was cached, so the result is delivered from memory through the same
            // callback a server reply uses.
            this.notifyClients(IAttentionFriendClient.class,"onQueryBookAnchorBatchResult", uid, attentionFriendBatchMap);
        }
    }

    @Override
    public void queryBookAnchorBatchReqNoCache(long uid, List<Long> uidSet) {

        // Only zero is checked here: it gets an immediate empty result instead of a request,
        // unlike queryBookAnchorBatchReq, which checks for uid <= 0.
        if (uid == 0){
            MLog.info(this, "queryBookAnchorBatchReqNoCache: uid = " + uid + " uidSet = " + uidSet);
            this.notifyClients(IAttentionFriendClient.class,"onQueryBookAnchorBatchResult", uid, new HashMap<Long, Boolean>());
            return;
        }

        // For any non-zero uid the server is asked without a cache lookup; the reply still fills
        // the cache in onReceive.
        SubscribeProtocol.BookAnchorBatchReq req = new SubscribeProtocol.BookAnchorBatchReq();
        req.uid = new Uint32(uid);
        for(int i=0;i<uidSet.size();i++){
            req.anchorUidset.add(new Uint32(uidSet.get(i).longValue()));
        }
        sendEntRequest(req);
        MLog.debug(this, "queryBookAnchorBatchReqNoCache: req = " + req.toString());
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        // Clears the cache without the guard flag, so statuses cached for the previous user are
        // gone after logout.
        mQueryAllAttentionResultHashMap.clear();
    }

    @Override
    public void queryChannelPreviewCount(long sid, long ssid) {
        // Stores sid and ssid on the live core before the HTTP request is made.
        CoreManager.getCore(ILiveCore.class).setChannelPreviewInfo(sid, ssid);
        ResponseListener<String> success = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                // An empty body is reported right away as an error, i.e. count -1.
                if (FP.empty(response)) {
                    onChannelPreviewCountError();
                } else {
                    // Parsing runs as a ScheduledTask with zero delay, outside the response
                    // callback; the result is posted back through notifyClientsInMainThread.
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                JsonParser parser = new JsonParser();
                                JsonElement data = parser.parse(response);
                                JsonObject object = data.getAsJsonObject();
                                // A code of -1 means failure, and any other code goes on to read
                                // data.count, e.g. {"code":0,"data":{"count":12}} yields 12.
                                int code = object.getAsJsonPrimitive("code").getAsInt();
                                if (code == -1) {
                                    onChannelPreviewCountError();
                                    return;
                                }
                                JsonObject jsdata = object.getAsJsonObject("data");

                                if (null == jsdata) {
                                    onChannelPreviewCountError();
                                } else {

                                    if (jsdata.has("count")) {
                                        int count = jsdata.getAsJsonPrimitive("count").getAsInt();
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscribeClient.class, "onChannelPreviewCount", count);
                                    }  else {
                                        onChannelPreviewCountError();
                                    }
                                }
                            } catch (Throwable e) {
                                // Malformed JSON, a missing code field or a non-object data field
                                // all land here and report -1.
                                onChannelPreviewCountError();
                            }
                        }
                    }, 0L);
                }
            }
        };

        ResponseErrorListener error = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                onChannelPreviewCountError();
            }
        };
        // The URL is the preview base plus livecount/sid/ssid, e.g. sid 100 and ssid 200 give a
        // path ending in livecount/100/200.
        String url = UrlSettings.LIVING_CHANNEL_PREVIEW + "livecount/" + sid + "/" + ssid;
        RequestParam params = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(url, params, success, error);
        MLog.info(this,"queryChannelPreviewCount");
    }

    /**
     * Single error path for the preview count: clients get onChannelPreviewCount with -1 on the
     * main thread, so -1 is not a real count.
     */
    void onChannelPreviewCountError(){
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscribeClient.class, "onChannelPreviewCount", -1);
    }
}
