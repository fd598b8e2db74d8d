/*
 * Gift-store data access: each query runs on the service thread and answers its callback twice,
 * first from the local store tagged DataFrom.DB, then from the server through YbStoreGiftUI tagged
 * DataFrom.NET. On a successful server reply the result is written back to the local store before
 * that second answer. getNewGifts only reads the local store, and getGiftTranRecord reads it only
 * for the first page. Sending a gift skips the local read; on success it pushes the new balance,
 * ticket count and relation out through EventNotifyCenter and EventBus. init must run before any
 * query, because it sets giftMgr.
 */
package com.duowan.lolbox.model;

import MDW.DonateSenderDesc;
import MDW.EGetTopNConType;
import MDW.EGiftRecordType;
import MDW.EGiftType;
import MDW.GetAccountBalanceRsp;
import MDW.GetCharmRsp;
import MDW.GiftDesc;
import MDW.RSGiftRecord;
import MDW.SendGiftRsp;
import MDW.UserId;

import android.os.Handler;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.dao.YbStoreGiftManager;
import com.duowan.lolbox.event.BoxVideoMomentRewardEvent;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.event.EBUpdateYuanbaoEvent;
import com.duowan.lolbox.heziui.YbStoreGiftUI;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.service.YService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YbStoreGiftModel extends BaseModel{

    /**
     * Local store for balances, gift lists, records and charm; null until init runs.
     */
    YbStoreGiftManager giftMgr;
    /**
     * Bound to the looper of the thread that calls init.
     */
    Handler handler;

    /**
     * Event ids posted through EventNotifyCenter keyed on YbStoreGiftModel.class;
     * sendGiftToSomeone posts ACCOUNT_BALANCE_CHANGE with the whole SendGiftRsp, and id 4 with the
     * receiver yyuid and new relation.
     */
    public static final int GIFT_RECEIVED = 1;      //普通礼物收到
    public static final int ACCOUNT_BALANCE_CHANGE = 2;   //余额变更

    @Override
    public void init() {
        giftMgr = DBManager.getInstance().getYbStoreGiftManager();
        handler = new Handler();
    }

    @Override
    public void uninit() {

    }

    /**
     * 送礼物给指定用户
     */
    public void sendGiftToSomeone(final UserId userId, final long recvYyuid, final long giftId, final int giftCount, final String postscript,
                                  final int useHeziTicket, final long momentId, final UICallback<SendGiftRsp> callback){
        // Sending has no cached answer to show first, so only the server call runs here.
        YService.runInServiceThread(new Runnable() {
            @Override
            public void run() {
                YbStoreGiftUI.sendGift(userId, recvYyuid, giftId, giftCount, postscript, useHeziTicket, momentId, new UICallback<SendGiftRsp>() {
                    @Override
                    public void onResponse(int errCode, SendGiftRsp rsp) {
                        // Side effects happen only for errCode 0 with a body; failures skip them
                        // but still reach the caller below.
                        if (errCode == 0 && rsp != null){
                            EventNotifyCenter.notifyEvent(YbStoreGiftModel.class, ACCOUNT_BALANCE_CHANGE, rsp);

                            EventBus.getDefault().post(new EBUpdateEvterexTicketEvent(rsp.iAvailableTicket));
                            EventBus.getDefault().post(new EBUpdateYuanbaoEvent(rsp.iAccountBalance));

                            // The relation is stored in the IM database before event 4 fires, so a
                            // listener that reads the database sees the new value.
                            ImDBManager.getInstance().boxUserInfoDao().setRelation(recvYyuid, rsp.iNewRelation);
                            EventNotifyCenter.notifyEvent(YbStoreGiftModel.class, 4, recvYyuid, rsp.iNewRelation);

                            //视频成功回调
                            BoxVideoMomentRewardEvent event = new BoxVideoMomentRewardEvent();
                            // The reward event is built from this call's own arguments, not from
                            // response fields; userId is dereferenced here only on success.
                            event.giftCount = giftCount;
                            event.momentId = momentId;
                            event.senderYyuid = userId.yyuid;
                            EventBus.getDefault().post(event);
                        }

                        // A null callback is allowed, and the send still updates balances and
                        // relation.
                        if (callback != null){
                            callback.onResponse(errCode, rsp);
                        }
                    }

                });
            }
        });
    }

    /**
     * 获取账户余额
     */
    public void getAccountBalance(final UserId userId, final UICallback2<GetAccountBalanceRsp, DataFrom> callback){
        // With a null userId nothing runs and the callback is never called, only an error is
        // logged.
        if (userId != null){
            YService.runInServiceThread(new Runnable() {
                @Override
                public void run() {
                    // The cached balance is wrapped in a response with error 0, so callers see a
                    // value before the network answers.
                    int balance = giftMgr.getAccountBalance(userId.yyuid);
                    DWLogPrint.debug("DB balance: " + balance);
                    GetAccountBalanceRsp rsp = new GetAccountBalanceRsp(balance);
                    if (callback != null) {
                        callback.onResponse(0, rsp, DataFrom.DB);
                    }

                    YbStoreGiftUI.getAccountBalance(userId, new UICallback<GetAccountBalanceRsp>() {
                        @Override
                        public void onResponse(int errCode, GetAccountBalanceRsp rsp) {
                            if (errCode == 0 && rsp != null){
                                // Only a successful reply overwrites the cache; on failure the
                                // cached value stays and the callback gets the errCode with
                                // whatever rsp arrived.
                                giftMgr.insertAccountBalance(userId.yyuid, rsp.iAccountBalance);
                            }

                            if (callback != null){
                                callback.onResponse(errCode, rsp, DataFrom.NET);
                            }
                        }
                    });
                }
            });
        }else {
            DWLogPrint.error("UserId为空！");
        }
    }

    /**
     * 获取所有礼物列表
     */
    public void getGiftList(final EGiftType eGiftType, final UICallback2<ArrayList<GiftDesc>, DataFrom> callback){
        YService.runInServiceThread(new Runnable() {
            @Override
            public void run() {
                // The cached list goes to the callback as returned by the store, before any server
                // check.
                ArrayList<GiftDesc> giftDescs= giftMgr.getYbStoreGiftList();
                if (callback != null){
                    callback.onResponse(0, giftDescs, DataFrom.DB);
                }
                DWLogPrint.debug("DB balance: " + giftDescs);
                // The server request uses the logged-in user, not a caller argument.
                UserId userId = AppModel.getInstance().getLoginUserIdPriority();
                YbStoreGiftUI.getGiftList(userId, eGiftType, new UICallback<ArrayList<GiftDesc>>() {
                    @Override
                    public void onResponse(int errCode, ArrayList<GiftDesc> rsp) {
                        // An empty server list is not cached, so the previous list survives a
                        // reply with no gifts; the empty list is still passed to the callback.
                        if (errCode == 0 && rsp != null && rsp.size() > 0){
                            giftMgr.insertYbStoreGiftList(rsp);
                        }

                        if (callback != null){
                            callback.onResponse(errCode, rsp, DataFrom.NET);
                        }
                    }
                });
            }
        });
    }


    /**
     * 从本地库获取新的礼物记录，只在beginId为-1时查询
     * @param recordType 礼物记录类型
     */
    public void getNewGifts(final UserId userId, final long beginId, final EGiftRecordType recordType, final UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom> callback){
        // Only the first page (beginId -1) is served, and only from the local store; any other
        // beginId or a null userId does nothing and the callback never fires.
        if (userId != null && beginId == -1) {
            YService.runInServiceThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RSGiftRecord> rsGiftRecords = giftMgr.getNewGifts(userId.yyuid, recordType);
                    if (callback != null) {
                        // -1 is handed back as the next begin id, so there is no further local
                        // page.
                        callback.onResponse(0, rsGiftRecords, -1L, DataFrom.DB);
                    }
                }
            });
        }
    }

    public void deleteNewGifts(long yyuid){
        // Runs on the calling thread and always clears received-type records.
        giftMgr.deleteNewGifts(yyuid, EGiftRecordType.E_GIFTRECD_TYPE_RECV);
    }

    /**
     * 获取礼物的收发记录
     */
    public void getGiftTranRecord(final UserId userId, final long beginId, final EGiftRecordType recordType,
                                  final UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom> callback){
        if (userId != null){
            YService.runInServiceThread(new Runnable() {
                @Override
                public void run() {
                    // beginId -1 marks the first page, the only one with a local copy to show
                    // first.
                    if (beginId == -1) {
                        ArrayList<RSGiftRecord> rsGiftRecords = giftMgr.getGiftTranRecord(userId.yyuid, recordType);
                        if (callback != null) {
                            callback.onResponse(0, rsGiftRecords, -1L, DataFrom.DB);
                        }
                    }
                    YbStoreGiftUI.getGiftTranRecord(userId, beginId, recordType, new UICallback2<ArrayList<RSGiftRecord>, Long>() {
                        @Override
                        public void onResponse(int errCode, ArrayList<RSGiftRecord> rsp, Long nextBeginId) {
                            // Only the first page is cached, so the store keeps the latest first
                            // page and later pages always come from the server.
                            if (errCode == 0 && rsp != null && beginId == -1) {
                                giftMgr.insertGiftTranRecords(userId.yyuid, rsp, recordType);
                            }

                            if (callback != null) {
                                // nextBeginId comes straight from the server and is what the
                                // caller passes as beginId to fetch the next page.
                                callback.onResponse(errCode, rsp, nextBeginId, DataFrom.NET);
                            }
                        }
                    });
                }
            });
        }else {
            DWLogPrint.error("UserId为空！");
        }
    }

    /**
     * 获取用户的魅力值
     */
    public void getCharm(final long targetYyuid, final UICallback2<GetCharmRsp, DataFrom> callback){
        YService.runInServiceThread(new Runnable() {
            @Override
            public void run() {
                // Unlike getAccountBalance, there is no null guard here; the target is a plain
                // yyuid.
                GetCharmRsp charmRsp = giftMgr.getUserCharm(targetYyuid);
                if (callback != null){
                    callback.onResponse(0, charmRsp, DataFrom.DB);
                }
                UserId userId = AppModel.getInstance().getLoginUserIdPriority();
                YbStoreGiftUI.getCharm(userId, targetYyuid, new UICallback<GetCharmRsp>() {
                    @Override
                    public void onResponse(int errCode, GetCharmRsp rsp) {
                        if (errCode == 0 && rsp != null){
                            DWLogPrint.debug("getIMonthCharm: " + rsp.iMonthCharm);
                            // Only iMonthCharm is persisted from the reply.
                            giftMgr.insertUserCharm(targetYyuid, rsp.iMonthCharm);
                        }

                        if (callback != null){
                            callback.onResponse(errCode, rsp, DataFrom.NET);
                        }
                    }
                });
            }
        });
    }

    private boolean isInNewGiftListUi = false;


    /**
     * 查询当前登录用户的余额
     */
    Runnable updateAccountBalanceRunnable = new Runnable() {
        @Override
        public void run() {
            // With a null callback this run only refreshes the cached balance through
            // getAccountBalance; a null ImClient user id just logs an error.
            getAccountBalance(ImClient.getUserId(), null);
        }
    };

    /**
     * 获取贡献榜前N名
     */
    public void getTopNContributor(final long yyUid, final EGetTopNConType iWhere, final MUICallback<ArrayList<DonateSenderDesc>> callback){
        YService.runInServiceThread(new Runnable() {
            @Override
            public void run() {
                // Cache entries are keyed by the target yyuid as a string within the top-N
                // contributor category.
                final DBCache dbCache = DBCache.getInstance(DBCacheCategory.YBSTORE_CONTRIBUTOR_TOPN);
                Object object = dbCache.getObject(String.valueOf(yyUid));
                // The instanceof check skips a missing entry; an entry that is a List is cast
                // unchecked to ArrayList.
                if (object instanceof List){
                    ArrayList<DonateSenderDesc> senderDescs = (ArrayList<DonateSenderDesc>) object;
                    // Unlike the other queries, results are posted through CallbackInUI rather
                    // than called on the worker thread.
                    CallbackInUI.post(callback, DataFrom.DB, 0, senderDescs);
                }
                UserId userId = AppModel.getInstance().getLoginUserIdPriority();
                YbStoreGiftUI.getTopNContributor(userId, yyUid, iWhere, new UICallback<ArrayList<DonateSenderDesc>>() {

                    @Override
                    public void onResponse(int errCode, ArrayList<DonateSenderDesc> rsp) {
                        // Any non-empty list is cached whatever errCode says; an empty or null
                        // reply leaves the cache alone but is still posted.
                        if (rsp != null && rsp.size() > 0){
                            dbCache.set(String.valueOf(yyUid), rsp);
                        }
                        CallbackInUI.post(callback, DataFrom.NET, errCode, rsp);
                    }
                });
            }
        });

    }


}
