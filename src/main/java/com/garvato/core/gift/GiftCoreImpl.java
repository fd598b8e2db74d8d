/*
 * Implements the gift core for a live channel. It builds paid, free, union and guide-config
 * requests and sends them over the ent protocol. Replies and broadcasts arrive at onReceive and
 * become channel chat messages, queued gift effects and IGiftClient notifications. Channel-join
 * and login events start the config and free-gift queries; their retries run on a main-looper
 * handler and stop when a reply arrives or reset runs. A money-confirm request is answered either
 * directly as a red-diamond choice or through an HTTP round trip with DES3-encrypted payloads.
 * Shared state includes the last sent gift (for replay), the cached union status, per-sender noble
 * and medal caches read by combo texts, and the guide config.
 */
package com.garvato.core.gift;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.duowan.mobile.YYApp;
import com.google.gson.JsonObject;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.DES3Utils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.Env;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.revenue.IChannelRevenueCore;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.IUserCore;
import com.garvato.core.webview.IWebViewClient;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCoreImpl extends AbstractBaseCore implements IGiftCore {

    /**
     * Flag values for the confirm-choice payload built by encryptConfirmData: true is written as
     * RESULT_YES and false as RESULT_NO, for both the confirm flag and the deduct-settings flag.
     */
    private static final String RESULT_YES = "1";
    private static final String RESULT_NO = "0";
    private static final String KEY_CONFIRM = "confirm";// 是否确认
    private static final String KEY_URL_TYPE = "urlType";// 链接类型
    private static final String KEY_DEDUCT_SETTINGS = "deductSettings";// 以后是否不再提示
    private static final String KEY_URL_KEY = "urlKey";// 链接KEY
    private static final String KEY_DUOWANB = "duowanb";// 金额
    private static final String KEY_COMMISSION = "commission";
    private static final String KEY_CALLBACK_ADDR = "callbackAddr";// 选择确认后用于回调确认结果的地址
    private static final String KEY_RESULT_CODE = "code";// 结果代码，为1时取displayMessage
    private static final String KEY_RESULT_INFO = "info";// 结果描述
    private static final String KEY_CLIENT_VER = "ver";// 协议版本号
    private static final String KEY_CONFIRM_DATA = "data";
    private static final String KEY_DISPLAY_MESSAGE = "displayMessage";
    /**
     * In the Dev service setting, the official host is replaced by the test host in both the
     * confirm URL and the callback address before the request goes out. Every other setting sends
     * the address exactly as the server gave it.
     */
    private static final String DUOWANB_OFFICIAL_HOST = "inf.pay.provider.example";
    private static final String DUOWANB_TEST_HOST = "testmobile.pay.provider.example";
    private static final String KEY_SUCCESS = "success";

    /**
     * Appended verbatim to both the confirm-URL query and the choice callback URL, so it is always
     * the last query parameter of each request.
     */
    private static final String FIXED_TAIL = "&t=7";

    /**
     * One key serves both directions: onConfirmUrlResult decrypts the confirm-URL reply with it,
     * and encryptConfirmData encrypts the choice payload with it. The two uses must stay in step.
     */
    private static final String HTTP_QUERY_CONFIRM_URL_DES3_SECRET_KEY = "<DES3_SECRET_KEY>";

    /**
     * Limit for each of the two retry tasks. A run resends only while its counter, tested before
     * the increment, is below 2. Each query therefore goes out at most three times (first call
     * plus two retries) until reset zeroes the counter. RETRY_INTERVAL is the 5000 ms wait between
     * a send and its retry check.
     */
    private static final int QUERY_CONFIG_RETRY_COUNT_MAX = 2;
    private static final long RETRY_INTERVAL = 5 * 1000;
    public static final String YB_CACHE = "yb_cache";
    private long mCurrentUID = 0;
    private String mOrderId = null;
    private int mCurrentRetryCount = 0;
    /**
     * Per-sender caches keyed by uid. They are filled mainly by sendPaidGiftText; comboNobleLv and
     * comboActNobleType are also filled by combo broadcasts. A combo-break broadcast reads them
     * for the sender's noble level, act-noble type, true-love medal, CBA flag and fans level,
     * which that broadcast does not carry itself.
     */
    private Map<Uint32, Integer> comboNobleLv = new HashMap<Uint32, Integer>();
    private Map<Uint32, Integer> comboActNobleType = new HashMap<Uint32, Integer>();
    private Map<Uint32, String> trueLoveM = new HashMap<Uint32, String>();
    private Map<Uint32, Boolean> trueLoveMCBA = new HashMap<Uint32, Boolean>();
    private Map<Uint32, Integer> trueLoveLevelCombo = new HashMap<Uint32, Integer>();


    /**
     * Starts at 1 and is read and written only through the synchronized accessors below, so both
     * go through the instance lock.
     */
    private int mCurrentRetryInterval = 1;

    public synchronized int getCurrentRetryInterval() {
        return mCurrentRetryInterval;
    }

    public synchronized void setCurrentRetryInterval(int mCurrentRetryInterval) {
        this.mCurrentRetryInterval = mCurrentRetryInterval;
    }

    private Map<String, Integer> mOrderMap = new HashMap<String, Integer>();

    /**
     * Main-looper handler, so the retry tasks and the delayed broadcast config check all run on
     * the main thread. reset drops every pending task at once with
     * removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Last union-status reply. It is null until the first one arrives and again after reset.
     * getUnionIds, getUnionById, getLastSentUnionId, hasUnion and hasUnionGift read it. A
     * successful own union send removes that id from its currentUnionIds.
     */
    private GiftProtocol.UnionEffectsStatusMobRsp unionEffectsStatusResp;

    /**
     * Only stored and returned through the guide-time accessors; the constructor sets it to 0.
     */
    private long lastGuidMillis = 0;

    /**
     * Holds the gifts received by one chosen uid, newest first and capped at 50, plus an unread
     * counter. The paid and free broadcast handlers feed it, and the IGiftCore accessors near the
     * end read, clear or retarget it.
     */
    private class GiftManager {
        private int GIFT_LIST_CAPACITY = 50;

        private long mReceiveUid;
        /**
         * A Vector, so each single add or remove is synchronized. getAccentGiftList copies it
         * before handing it out, so callers never hold the live list.
         */
        private List<GiftContainer.GiftItem> mGiftList =
            new Vector<GiftContainer.GiftItem>(GIFT_LIST_CAPACITY);
        private int mUnreadCount;

        public void setRecieveUid(long receiveUid) {
            mReceiveUid = receiveUid;
        }

        public void reset() {
            mReceiveUid = 0;
            mGiftList.clear();
            mUnreadCount = 0;
        }

        /**
         * Records only gifts addressed to the uid set through setRecieveUid. Gifts to others, and
         * a null gift, are dropped without touching the unread count. Each kept gift raises the
         * count by one and notifies clients with the new total.
         */
        public void insertPaidGift(GiftProtocol.PPaidGiftBroadcastSingle paidGift) {
            if (paidGift == null || mReceiveUid != paidGift.toId.longValue()) {
                return;
            }
            GiftContainer.GiftItem giftItem = new GiftContainer.GiftItem();
            giftItem.from_name = paidGift.fromName;
            giftItem.num = paidGift.num.intValue();
            giftItem.type = paidGift.type.intValue();
            insertToList(giftItem);
            increaseUnreadGiftCount();
        }

        /**
         * Same receiver filter and counting as insertPaidGift, applied to free-gift broadcast
         * entries. Paid and free gifts therefore share one list and one unread count.
         */
        public void insertFreeGift(GiftProtocol.MobFreePropsBroadcastSingle freeGift) {
            if (freeGift == null || mReceiveUid != freeGift.toId.longValue()) {
                return;
            }
            GiftContainer.GiftItem giftItem = new GiftContainer.GiftItem();
            giftItem.from_name = freeGift.fromName;
            giftItem.num = freeGift.num.intValue();
            giftItem.type = freeGift.type.intValue();
            insertToList(giftItem);
            increaseUnreadGiftCount();
        }

        private void increaseUnreadGiftCount() {
            mUnreadCount++;
            notifyClients(IGiftClient.class, "onUnreadGiftCountChange", mUnreadCount);
        }

        /**
         * Returns the count and clears it in one step, so an immediate second call returns 0.
         * resetUnreadGiftCount calls it only to zero the count and ignores the value.
         */
        public int getUnreadGiftCount() {
            int tmp = mUnreadCount;
            mUnreadCount = 0;
            return tmp;
        }

        /**
         * New items go in at index 0, so the oldest sits at the end. When the list is full, the
         * last entry is removed before inserting. With 50 items, index 49 is dropped, leaving 49,
         * and the insert brings the size back to 50.
         */
        private void insertToList(GiftContainer.GiftItem giftItem) {
            while (mGiftList.size() >= GIFT_LIST_CAPACITY) {
                mGiftList.remove(GIFT_LIST_CAPACITY - 1);
            }
            mGiftList.add(0, giftItem);
        }
    }

    /**
     * Guide config values that the server sends as string entries in extendInfo. businessSwitch is
     * read from the key "switch".
     */
    public static class GiftGuildInfo {
        public int effectNum;
        public int intervalT;
        public int maxDailyGuides;
        public int maxGuideDays;
        public int curDayGuides;
        public int guideDays;
        public int businessSwitch;

        /**
         * Writes the parsed values into defaultInfo in place and returns that same object, so any
         * existing reference to it sees the new values. Returns null when either argument is null.
         * Each field is parsed with StringUtils.safeParseInt from its own key, so every field is
         * overwritten on each call, not only those present in the map.
         */
        public static GiftGuildInfo parseGiftGuildInfo(Map<String, String> extendInfo,
                                                       GiftGuildInfo defaultInfo) {
            GiftGuildInfo info = defaultInfo;
            if (extendInfo == null || info == null) {
                info = null;
            } else {
                String key = "effectNum";
                info.effectNum = StringUtils.safeParseInt(extendInfo.get(key));

                key = "intervalT";
                info.intervalT = StringUtils.safeParseInt(extendInfo.get(key));

                key = "maxDailyGuides";
                info.maxDailyGuides = StringUtils.safeParseInt(extendInfo.get(key));

                key = "maxGuideDays";
                info.maxGuideDays = StringUtils.safeParseInt(extendInfo.get(key));

                key = "curDayGuides";
                info.curDayGuides = StringUtils.safeParseInt(extendInfo.get(key));

                key = "guideDays";
                info.guideDays = StringUtils.safeParseInt(extendInfo.get(key));

                key = "switch";
                info.businessSwitch = StringUtils.safeParseInt(extendInfo.get(key));
            }

            return info;
        }

        @Override
        public String toString() {
            return "GiftGuildInfo{" +
                "effectNum=" + effectNum +
                ", intervalT=" + intervalT +
                ", maxDailyGuides=" + maxDailyGuides +
                ", maxGuideDays=" + maxGuideDays +
                ", curDayGuides=" + curDayGuides +
                ", guideDays=" + guideDays +
                ", businessSwitch=" + businessSwitch +
                '}';
        }
    }

    /**
     * Effect queues, the free-gift bag and the chat copies of gift messages. The send paths, the
     * broadcast handlers and reset all work on this one instance.
     */
    protected GiftContainer giftContainer = new GiftContainer();

    /**
     * Last-gift record used by sendLastGift; _lastType of -1 means nothing is recorded. It is set
     * after sendGift and after prepaid or first-charge sendFreeGift. reset clears type, uid,
     * amount and the free flag but keeps _lastGroup.
     */
    private int _lastType = -1;
    private long _lastToUid;
    private int _lastAmount;
    private int _lastGroup;
    private Uint32 _lastUnionId;
    private boolean _freeGift = false;
    /**
     * Guide config from the last reply. It is null until one arrives and is cleared again on
     * login.
     */
    private GiftGuildInfo giftGuildInfo;

    protected HttpQuery httpQuery = new HttpQuery();
    private GiftManager mGiftManager = new GiftManager();

    public GiftCoreImpl() {
        ICoreManager.addClient(this);
        GiftProtocol.registerProtocols();
        lastGuidMillis = 0;
        GiftConfigParser.getInstance().parseLocalGiftConfig();
    }

    /**
     * Common shape passed to clients in onMoneyMinConfirm: the text to show, the original request,
     * and makeChoose, which clients call with the user's answer. It is an inner, non-static class,
     * so each instance reaches this core's confirmPay and httpQuery.
     */
    public abstract class ConfirmInfo {
        public String displayMessage;
        public GiftProtocol.PMoneyConfirmReq req;

        public abstract void makeChoose(boolean confirm, boolean noMoreKto);

    }

    public class YBConfirmChoice {
        public boolean confirm;// 【是否选择了首次确认】，如果选了，代表本次操作确认扣款
        public boolean deductSettings;// 【以后是否不再提示】，即设为默认扣款设置。
    }

    /**
     * Confirmation used when the request carries no confirmUrl. The user's answer goes straight
     * back as a PMoneyConfirmRsp over the ent channel, with no HTTP step.
     */
    public class RedDiamondConfirmInfo extends ConfirmInfo {
        public String orderId;
        public Uint32 uid;
        public byte[] appData;
        public String confirmUrl;
        public Map<String, String> extendInfo = new HashMap<String, String>();

        /**
         * Copies the reply fields out of the request; an empty notifyText falls back to a
         * parse-error message. With a null request, orderId stays null, so a later makeChoose ends
         * at confirmPay's null-orderId check and sends nothing.
         */
        public RedDiamondConfirmInfo(GiftProtocol.PMoneyConfirmReq res) {
            if (null != res) {
                orderId = res.orderId;
                uid = res.uid;
                appData = res.appData;
                confirmUrl = res.confirmUrl;
                displayMessage =
                    FP.empty(res.notifyText) ? "数据解析错误" : res.notifyText;
                extendInfo = res.extendInfo;
                req = res;
            }
        }

        /**
         * Maps the two flags to a choice: confirm with noMoreKto gives USER_CONFIRM_ALWAYS,
         * confirm alone gives USER_CONFIRM_ONCE, and no confirm gives USER_CANCEL whatever
         * noMoreKto is. The reply echoes orderId, appData, uid and extendInfo so the server can
         * match it to its request.
         */
        @Override
        public void makeChoose(boolean confirm, boolean noMoreKto) {
            GiftProtocol.PMoneyConfirmRsp rsp = new GiftProtocol.PMoneyConfirmRsp();
            rsp.orderId = this.orderId;
            rsp.appData = this.appData;
            rsp.uid = this.uid;
            if (confirm) {
                rsp.userChoice = noMoreKto ? GiftProtocol.PMoneyConfirmRsp.USER_CONFIRM_ALWAYS :
                    GiftProtocol.PMoneyConfirmRsp.USER_CONFIRM_ONCE;
            } else {
                rsp.userChoice = GiftProtocol.PMoneyConfirmRsp.USER_CANCEL;
            }
            rsp.extendInfo = this.extendInfo;
            confirmPay(rsp);
        }
    }

    /**
     * Confirmation built from the decrypted JSON of a confirm URL. req must be set before
     * makeChoose runs; onConfirmUrlResult sets it right after construction.
     */
    public class YBConfirmInfo extends ConfirmInfo {
        public boolean success;
        public int code;
        public String callbackAddr;
        public int money;
        public int commission;
        public String urlKey;
        public String urlType;
        protected YBConfirmChoice mYBConfirmChoice = new YBConfirmChoice();

        /**
         * Every field is read with an opt getter, so a missing key gives false, 0 or an empty
         * string instead of an error. The shown text comes from displayMessage when code is 1 and
         * from info otherwise. If anything throws, for example on a null object, the text becomes
         * the parse-error message and fields read before the failure keep their values.
         */
        public YBConfirmInfo(JSONObject info) {
            try {
                success = info.optBoolean(KEY_SUCCESS);
                code = info.optInt(KEY_RESULT_CODE);
                callbackAddr = info.optString(KEY_CALLBACK_ADDR);
                money = info.optInt(KEY_DUOWANB);
                commission = info.optInt(KEY_COMMISSION);
                urlKey = info.optString(KEY_URL_KEY);
                urlType = info.optString(KEY_URL_TYPE);

                if (code == 1) {
                    displayMessage = info.optString(KEY_DISPLAY_MESSAGE);
                } else {
                    displayMessage = info.optString(KEY_RESULT_INFO);
                }

            } catch (Exception e) {
                displayMessage = "数据解析错误";
                MLog.error(this, e);
            }
        }

        /**
         * Posts the choice over HTTP first through submitConfirmChose, then builds the ent reply
         * from req. Only a cancel is also sent through confirmPay; a confirmation goes back
         * through the HTTP call alone. rsp.extendInfo is the same map object as req.extendInfo, so
         * the "isYB" flag added afterwards is in the reply too.
         */
        @Override
        public void makeChoose(boolean confirm, boolean noMoreKto) {
            mYBConfirmChoice.confirm = confirm;
            mYBConfirmChoice.deductSettings = noMoreKto;
            httpQuery.submitConfirmChose(this);

            GiftProtocol.PMoneyConfirmRsp rsp = new GiftProtocol.PMoneyConfirmRsp();
            if (confirm) {
                rsp.userChoice = noMoreKto ? GiftProtocol.PMoneyConfirmRsp.USER_CONFIRM_ALWAYS :
                    GiftProtocol.PMoneyConfirmRsp.USER_CONFIRM_ONCE;
            } else {
                rsp.userChoice = GiftProtocol.PMoneyConfirmRsp.USER_CANCEL;
            }
            rsp.extendInfo = req.extendInfo;
            rsp.appData = req.appData;
            rsp.orderId = req.orderId;
            rsp.uid = req.uid;
            req.extendInfo.put("isYB", "1");
            if (!confirm) {
                confirmPay(rsp);
            }
        }

        /**
         * Returns the live choice object filled by makeChoose. Before makeChoose runs, both flags
         * are false.
         */
        public YBConfirmChoice obtainChose() {
            return mYBConfirmChoice;
        }
    }

    /**
     * Parsed form of the choice callback's reply: code comes from "code" and the text from "info".
     */
    public class YBDeductResult {
        public int code;
        public String displayMessage;
    }

    /**
     * HTTP side of the money-confirm flow. It fetches the confirm URL and decrypts the reply into
     * a YBConfirmInfo for clients. Later it posts the user's choice, encrypted, to the callback
     * address named in that reply. Replies arrive through RequestManager listeners.
     */
    public class HttpQuery {
        /**
         * Decrypts the raw reply with the shared DES3 key, parses it as JSON and notifies clients
         * with a YBConfirmInfo tied to the original request. Any decrypt or parse failure is only
         * logged, and clients then receive no confirmation for this order.
         */
        private void onConfirmUrlResult(String dataStr, GiftProtocol.PMoneyConfirmReq req) {

            try {
                MLog.info(this, "dev_one, onConfirmUrlResult undecode data = " + dataStr);
                dataStr = DES3Utils.decrypt(dataStr, HTTP_QUERY_CONFIRM_URL_DES3_SECRET_KEY);
                MLog.info(this, "dev_one, onConfirmUrlResult data = " + dataStr);
                JSONObject jDict = new JSONObject(dataStr);
                YBConfirmInfo ybConfirmInfo = new YBConfirmInfo(jDict);
                ybConfirmInfo.req = req;
                notifyClients(IGiftClient.class, "onMoneyMinConfirm", ybConfirmInfo);
            } catch (Exception e) {
                MLog.error(this, e);
            }

        }

        /**
         * Takes the full set of request fields but passes only the URL and the request on to the
         * two-argument form.
         */
        private void onMoneyConfirm(String orderId, int moneyType, int money, String message,
                                    String mUrlStr, GiftProtocol.PMoneyConfirmReq req) {
            onMoneyConfirm(mUrlStr, req);
        }

        /**
         * An empty URL sends nothing. Otherwise the fixed tail is appended, the host is swapped in
         * the Dev setting, and a string query request is issued. A reply goes to
         * onConfirmUrlResult; an error is only logged.
         */
        private void onMoneyConfirm(String mUrlStr, GiftProtocol.PMoneyConfirmReq req) {
            if (!FP.empty(mUrlStr)) {
                mUrlStr += FIXED_TAIL;

                // 区分 debug / release
                if (Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Dev) {
                    mUrlStr = mUrlStr.replace(DUOWANB_OFFICIAL_HOST, DUOWANB_TEST_HOST);
                }

                MLog.info(this, "dev_one, onMoneyConfirm = " + mUrlStr);
                RequestManager.instance()
                    .submitStringQueryRequest(mUrlStr, null, new ResponseListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            onConfirmUrlResult(response, req);
                        }
                    }, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            MLog.error(this, "onMoneyConfirm error! " + error);
                        }
                    });
            }
        }

        /**
         * Builds the plain payload as four key=value pairs joined by '&'. It then encrypts the
         * payload with the shared DES3 key and URL-encodes the cipher text so it can sit in a
         * query string. For confirm true, urlType "a", deductSettings false and urlKey "k", the
         * plain text is confirm=1&urlType=a&deductSettings=0&urlKey=k. If encryption throws, null
         * is returned.
         */
        private String encryptConfirmData(boolean confirm, String urlType, boolean deductSettings,
                                          String urlKey) {
            // key=value&key=value...
            String dataStr;

            dataStr = String.format("%s=%s&%s=%s&%s=%s&%s=%s",
                KEY_CONFIRM,
                confirm ? RESULT_YES : RESULT_NO,
                KEY_URL_TYPE,
                urlType,
                KEY_DEDUCT_SETTINGS,
                deductSettings ? RESULT_YES : RESULT_NO,
                KEY_URL_KEY,
                urlKey);

            MLog.info(this, "encryptConfirmData = " + dataStr);

            String encryptData = null;
            try {
                encryptData = DES3Utils.encrypt(dataStr, HTTP_QUERY_CONFIRM_URL_DES3_SECRET_KEY);
                encryptData = Uri.encode(encryptData);
            } catch (Exception e) {
                MLog.error(this, e);
            }
            return encryptData;
        }

        /**
         * Reads code and info from the callback reply into a YBDeductResult and logs the JSON. A
         * reply that is not valid JSON is only logged.
         */
        private void onConfirmChoseResult(String data) {
            try {
                JSONObject dataJSON = new JSONObject(data);
                MLog.info(this, "onConfirmChoseResult = " + dataJSON);

                YBDeductResult deductResult = new YBDeductResult();
                deductResult.code = dataJSON.optInt(KEY_RESULT_CODE);
                deductResult.displayMessage = dataJSON.optString(KEY_RESULT_INFO);

            } catch (JSONException e) {
                MLog.error(this, e);
            }
        }

        /**
         * Sends nothing unless both callbackAddr and urlKey are non-empty. A missing choice object
         * is replaced by a fresh one, which encodes as confirm=0 and deductSettings=0. The final
         * address is callbackAddr, then "?data=" with the encrypted payload, then "&ver=1.2" and
         * the fixed tail.
         */
        private void submitConfirmChose(YBConfirmInfo ybConfirmInfo) {
            if (FP.empty(ybConfirmInfo.callbackAddr) || FP.empty(ybConfirmInfo.urlKey)) {
                return;
            }

            YBConfirmChoice choice = ybConfirmInfo.obtainChose();
            if (choice == null) {
                MLog.error(this, "dev_one, Money Confirm Vote is null");
                choice = new YBConfirmChoice();
            }

            String data =
                encryptConfirmData(choice.confirm, ybConfirmInfo.urlType, choice.deductSettings,
                    ybConfirmInfo.urlKey);
            // 区分 debug / release
            if (Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Dev) {
                // The swapped address is written back into ybConfirmInfo, so in Dev the object
                // keeps the test host from here on.
                ybConfirmInfo.callbackAddr =
                    ybConfirmInfo.callbackAddr.replace(DUOWANB_OFFICIAL_HOST, DUOWANB_TEST_HOST);
            }

            StringBuilder url = new StringBuilder(ybConfirmInfo.callbackAddr);
            url.append("?");
            url.append(KEY_CONFIRM_DATA);
            url.append("=");
            url.append(data);
            url.append("&").append(KEY_CLIENT_VER).append("=").append("1.2");
            url.append(FIXED_TAIL);
            String urlstr = url.toString();

            RequestManager.instance()
                .submitStringQueryRequest(urlstr, null, new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onConfirmChoseResult(response);
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error(this, "onMoneyConfirm error! " + error);
                    }
                });
        }
    }

    /**
     * Each call sends the request and restarts the retry timer, removing any pending retry first
     * so at most one is scheduled. The retry task calls this method again, so each retry also
     * re-arms the timer. onGiftConfigRspReceive cancels the timer when a direct reply arrives.
     */
    @Override
    public void queryGiftConfig() {
        GiftProtocol.PGiftConfigReq req = new GiftProtocol.PGiftConfigReq();
        sendEntRequest(req);
        MLog.info(this, "dev_one queryGiftConfig:" + req);

        mHandler.removeCallbacks(mQueryGiftConfigRetryTask);
        mHandler.postDelayed(mQueryGiftConfigRetryTask, RETRY_INTERVAL);
    }

    /**
     * Does nothing when the user is not logged in, and schedules no retry in that case. The
     * request sets req_jifen and version to 1 and adds the app version name under yyversion. Like
     * queryGiftConfig, it re-arms its own retry task, which onMobFreePropsRspReceive cancels.
     */
    @Override
    public void queryFreeGift() {
        if (ICoreManager.getCore(IAuthCore.class).isLogined()) {
            GiftProtocol.MobFreePropsReq req = new GiftProtocol.MobFreePropsReq();
            req.extData.put("req_jifen", String.valueOf(1));
            req.extData.put("version", String.valueOf(1));
            String yyVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext())
                    .getVersionNameWithoutSnapshot();
            req.extData.put("yyversion", yyVersion);
            sendEntRequest(req);
            MLog.info(this, "dev_one queryFreeGift:" + req);

            mHandler.removeCallbacks(mQueryFreeGiftRetryTask);
            mHandler.postDelayed(mQueryFreeGiftRetryTask, RETRY_INTERVAL);
        }
    }

    /**
     * Builds a free-gift send for the current channel, tagged with sender name, head URL, revenue
     * medals, app version, noble data and true-love data. Prepaid items also get combo flag 1, the
     * price, device identifiers and act medals. Prepaid and first-charge items are remembered as
     * the last gift with _freeGift set, so sendLastGift replays them through this method. Other
     * free items leave the last-gift record unchanged.
     */
    @Override
    public void sendFreeGift(int type, long toUid, int count) {
        GiftProtocol.PSendFreeGiftReq req = new GiftProtocol.PSendFreeGiftReq();
        long mUserId = ICoreManager.getCore(IAuthCore.class).getUserId();
        req.type = new Uint32(type);
        req.num = new Uint32(count);
        req.fromId = new Uint32(mUserId);
        req.toId = new Uint32(toUid);
        //设置channelId
        long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        // When subSid is 0 the top channel id is sent instead. For example, subSid 0 with topSid
        // 1234 sends channelId 1234, while subSid 88 sends 88.
        subSid = subSid == 0 ? ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid
            : subSid;
        req.channelId = new Uint32(subSid);

        String headUrl = "";

        // Without a cached login profile, the account name becomes the sender name and headUrl
        // stays empty. Otherwise the nickname is used and the profile's head URL is passed through
        // getFriendHeadUrl.
        if (ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() == null) {
            req.fromName = ICoreManager.getCore(IAuthCore.class).getAccountName();
        } else {
            req.fromName = ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().nickName;
            headUrl = ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo()
                .iconUrl_100_100;
            int iconIndex = ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo()
                .iconIndex;
            headUrl = getFriendHeadUrl(headUrl, iconIndex);
        }
        req.toName = "首麦主播";
        req.detailInfo.put("2", "mobile");
        req.detailInfo.put("giftSource", "android");
        req.detailInfo.put("headUrl", headUrl);

        req.detailInfo.putAll(CoreFactory.getCore(IChannelRevenueCore.class).getMedalInfo());
        String yyVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext())
                .getVersionNameWithoutSnapshot();
        req.detailInfo.put("yyversion", yyVersion);
        // A noble level counts only while it is above 0 and not overdue; otherwise a positive
        // act-noble type is sent instead. Neither key is added when both tests fail.
        if (EntIdentity.UserNobleInfo.level > 0 && !EntIdentity.isNobleOverDue()) {
            req.detailInfo.put("noble", "" + EntIdentity.UserNobleInfo.level);
        } else if (EntIdentity.UserNobleInfo.actNobleType > 0) {
            req.detailInfo.put("actNobleType", "" + EntIdentity.UserNobleInfo.actNobleType);
        }
        addTrueLoveIfNeed(req.detailInfo);

        GiftConfigParser.FreeGiftConfigItem item =
            GiftConfigParser.getInstance().getFreeGiftConfigByType(type);

        if (item instanceof GiftConfigParser.PrePaidGiftConfigItem) {
            req.detailInfo.put(GiftProtocol.MULTI_COMBO_FLAG, "1");
            req.detailInfo.put("Y_Price", (item.price + ""));

            // The flash-light image and sex are attached only for a positive noble level with a
            // non-empty image URI.
            if (EntIdentity.UserNobleInfo.level > 0 &&
                !TextUtils.isEmpty(EntIdentity.flashLightImageUri)) {
                req.detailInfo.put("imageUri", EntIdentity.flashLightImageUri);
                req.detailInfo.put("sex", EntIdentity.currentNobleGrowthInfo.sex);
            }

            Context context = YYApp.gContext;
            String mac = TelephonyUtils.getMac(context);
            String imei = TelephonyUtils.getImei(context);
            String channelSource = AppMetaDataUtil.getChannelID(context);
            req.detailInfo.put("mac", mac);
            req.detailInfo.put("imei", imei);
            req.detailInfo.put("channelSource", channelSource);

            addActMedal(req.detailInfo);

            _lastType = type;
            _lastToUid = toUid;
            _lastAmount = count;
            _lastGroup = 1;
            _freeGift = true;
        }
        
        // First-charge items are recorded as the last gift even when they are not prepaid. For a
        // prepaid first-charge item, the same values are simply written twice.
        if(item != null && item.business == GiftConfigParser.FreeGiftConfigItem.Business.first_charge){
            _lastType = type;
            _lastToUid = toUid;
            _lastAmount = count;
            _lastGroup = 1;
            _freeGift = true;
        }

        sendEntRequest(req);
        MLog.info(this, "dev_one, sendFreeGift req:" + req);
    }

    /**
     * Only a positive uid sends a request. onUnionEffectStatusRespReceive caches the reply, and
     * the union getters below read that cache.
     */
    @Override
    public void queryUnionStatus(long uid) {
        MLog.debug(this, "dev_one, queryUnionStatus : %d", uid);

        if (uid > 0) {
            GiftProtocol.UnionEffectsStatusMobReq req = new GiftProtocol.UnionEffectsStatusMobReq();
            req.uid = new Uint32(uid);
            sendEntRequest(req);
            MLog.info(this, "dev_one, queryUnionStatus req:" + req);
        }
    }

    /**
     * Refuses to send when either uid is 0. The multi type goes out as the union id, and the top
     * and sub channel ids are taken as they are, with no top-id fallback. The reply is handled by
     * onGiftUnionEffectRespReceive.
     */
    @Override
    public void sendUnionGift(long uid, long toId, int giftMultiType) {
        if (uid == 0 || toId == 0) {
            MLog.error(this, "sendUnionGift uid or toId can not be 0, uid=%d , toId=%d", uid, toId);
            return;
        }
        GiftProtocol.GiftUnionEffectsMobReq req = new GiftProtocol.GiftUnionEffectsMobReq();
        req.topch = new Uint32(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
        req.subch = new Uint32(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
        req.uid = new Uint32(uid);
        req.toid = new Uint32(toId);
        req.unionId = new Uint32(giftMultiType);

        if (ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() == null) {
            req.fromNick = ICoreManager.getCore(IAuthCore.class).getAccountName();
        } else {
            req.fromNick = ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().nickName;
        }
        req.toNick = "uid" + uid;
        addActMedal(req.extend);
        sendEntRequest(req);
        MLog.info(this, "dev_one, sendUnionGift req:" + req);
    }

    /**
     * Returns a new Integer list converted from the cached status, or null when no status has
     * arrived.
     */
    public List<Integer> getUnionIds() {
        return unionEffectsStatusResp == null ? null
            : convertList(unionEffectsStatusResp.currentUnionIds);
    }

    /**
     * Returns the status map for the requested union id when the cache has it. Otherwise it
     * returns the map of the first entry the status map's iterator yields. It returns null when no
     * status is cached or the map is empty, so a caller may receive another union's map than the
     * one it asked for.
     */
    public Map<Integer, Integer> getUnionById(int unionId) {
        Map<Integer, Integer> map = null;
        Uint32 unionIdkey = new Uint32(unionId);
        Uint32 firstKey = null;
        if (unionEffectsStatusResp != null &&
            unionEffectsStatusResp.unionStatus.containsKey(unionIdkey)) {
            firstKey = unionIdkey;
            map = convertMap(unionEffectsStatusResp.unionStatus.get(firstKey));
        } else if (unionEffectsStatusResp != null) {
            for (Map.Entry<Uint32, Map<Uint32, Uint32>> entry : unionEffectsStatusResp.unionStatus
                .entrySet()) {
                firstKey = entry.getKey();
                map = convertMap(entry.getValue());
                break;
            }
        }

        return map;
    }

    /**
     * Prefers _lastUnionId when the cached status contains it. Next it takes the first status key,
     * then the first current union id. It returns 0 when none applies or no status is cached.
     */
    public int getLastSentUnionId() {
        int unionId = 0;
        Uint32 firstKey = null;
        if (unionEffectsStatusResp != null) {
            if (unionEffectsStatusResp.unionStatus.containsKey(_lastUnionId)) {
                firstKey = _lastUnionId;
                unionId = firstKey.intValue();
            } else {
                for (Map.Entry<Uint32, Map<Uint32, Uint32>> entry : unionEffectsStatusResp.unionStatus
                    .entrySet()) {
                    firstKey = entry.getKey();
                    unionId = firstKey.intValue();
                    break;
                }
                if (firstKey == null && unionEffectsStatusResp.currentUnionIds.size() > 0) {
                    unionId = unionEffectsStatusResp.currentUnionIds.get(0).intValue();
                }
            }
        }

        return unionId;
    }

    /**
     * Sends the reply only when it carries an orderId; a null orderId is logged and the reply
     * dropped.
     */
    public void confirmPay(GiftProtocol.PMoneyConfirmRsp rsp) {
        if (rsp.orderId == null) {
            MLog.error(this, "dev_one, illegal orderId : " + null);
            return;
        }

        sendEntRequest(rsp);
        MLog.info(this, "dev_one, confirmPay rsp:" + rsp);
    }

    @Override
    public GiftContainer getGiftContainer() {
        return giftContainer;
    }

    /**
     * hasUnionGift checks currentUnionIds and hasUnion checks the unionStatus map. Both are false
     * before any status arrives and after reset.
     */
    public boolean hasUnionGift() {
        return unionEffectsStatusResp != null && unionEffectsStatusResp.currentUnionIds.size() > 0;
    }

    public boolean hasUnion() {
        return unionEffectsStatusResp != null && unionEffectsStatusResp.unionStatus.size() > 0;
    }

    /**
     * Builds a paid gift send. Price and big-gift flag come from the paid config item and stay 0
     * and false when the type is not a paid item. Keys are put in order, so extendMap overrides
     * any earlier key of the same name, while true-love data, act medals and isbiggift, added
     * later, override extendMap. After sending, the gift is recorded for sendLastGift with
     * _freeGift false. An exception is logged and skips every step after it.
     */
    @Override
    public void sendGift(int type, long toUid, int count, int comboCount,
                         Map<String, String> extendMap) {
        try {
            String headUrl = "";
            int p = 0;
            boolean isBig = false;

            GiftConfigItemBase item =
                GiftConfigParser.getInstance().getGiftConfigItemByType(type);
            if (item instanceof GiftConfigParser.PaidGiftConfigItem) {
                p = ((GiftConfigParser.PaidGiftConfigItem) item).price;
                isBig = ((GiftConfigParser.PaidGiftConfigItem) item).isBig;
            }

            GiftProtocol.PSendGiftReq req = new GiftProtocol.PSendGiftReq();
            req.type = new Uint32(type);
            req.num = new Uint32(count);
            req.fromId = new Uint32(ICoreManager.getCore(IAuthCore.class).getUserId());
            req.toId = new Uint32(toUid);
            //设置channelId
            long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            subSid = subSid == 0 ? ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid :
                subSid;
            req.channelId = new Uint32(subSid);

            if (ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() == null) {
                req.fromName = ICoreManager.getCore(IAuthCore.class).getAccountName();
            } else {
                req.fromName =
                    ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().nickName;
                headUrl =
                    ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().iconUrl_100_100;
                int iconIndex =
                    ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().iconIndex;
                headUrl = getFriendHeadUrl(headUrl, iconIndex);
            }
            req.toName = "首麦主播";
            req.detailInfo.put("2", "mobile");
            req.detailInfo.put("giftSource", "android");
            req.detailInfo.put("headUrl", headUrl);

            // 设置有效荣誉勋章
            req.detailInfo.putAll(CoreFactory.getCore(IChannelRevenueCore.class).getMedalInfo());

            // The combo count travels as a string under MULTI_COMBO_FLAG, and the price under
            // Y_Price. sendLastGift later replays with the stored _lastGroup as the combo count.
            req.detailInfo.put(GiftProtocol.MULTI_COMBO_FLAG, "" + comboCount);
            req.detailInfo.put("Y_Price", "" + p);
            // A valid noble level wins over the act-noble type. Either way, the flash-light image
            // and sex are attached only when an image URI is set.
            if (EntIdentity.UserNobleInfo.level > 0 && !EntIdentity.isNobleOverDue()) {
                req.detailInfo.put("noble", "" + EntIdentity.UserNobleInfo.level);
                if (!TextUtils.isEmpty(EntIdentity.flashLightImageUri)) {
                    req.detailInfo.put("imageUri", EntIdentity.flashLightImageUri);
                    req.detailInfo.put("sex", EntIdentity.currentNobleGrowthInfo.sex);
                }
            } else if (EntIdentity.UserNobleInfo.actNobleType > 0) {
                req.detailInfo
                    .put("actNobleType", "" + EntIdentity.UserNobleInfo.actNobleType);
                if (!TextUtils.isEmpty(EntIdentity.flashLightImageUri)) {
                    req.detailInfo.put("imageUri", EntIdentity.flashLightImageUri);
                    req.detailInfo.put("sex", EntIdentity.currentNobleGrowthInfo.sex);
                }
            }

            // Device identifiers, install channel and app version are added to every paid send,
            // whatever the gift type.
            Context context = YYApp.gContext;
            String mac = TelephonyUtils.getMac(context);
            String imei = TelephonyUtils.getImei(context);
            String channelSource = AppMetaDataUtil.getChannelID(context);
            String yyVersion =
                VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext())
                    .getVersionNameWithoutSnapshot();
            req.detailInfo.put("mac", mac);
            req.detailInfo.put("imei", imei);
            req.detailInfo.put("channelSource", channelSource);
            req.detailInfo.put("yyversion", yyVersion);

            if (null != extendMap) {
                req.detailInfo.putAll(extendMap);
            }

            addTrueLoveIfNeed(req.detailInfo);

            addActMedal(req.detailInfo);
            if (isBig) {
                req.detailInfo.put("isbiggift", "1");
            }

            sendEntRequest(req);
            MLog.info(this, "dev_one, sendGift:" + req);
            MLog.info(this, "dev_two, sendGift:subSid== " + subSid);


            _lastType = type;
            _lastToUid = toUid;
            _lastAmount = count;
            _lastGroup = comboCount;
            _freeGift = false;
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Adds true-love keys only when the user belongs to a true-love group. The room id is the
     * current top channel id, and the medal type is "1" for CBA and "0" otherwise.
     * superStarLevelV2 comes from the medal singleton when the core's medal flag is set. Otherwise
     * it comes from the group's own bgLevel and is left out when that is empty.
     */
    public static void addTrueLoveIfNeed(Map<String, String> req) {
        TrueLoveInfo.TreasureGroupData myTrue = TreasureMedal.getTrueLoveInfo();
        if (null != myTrue) {
            req.put("treasureGroupMedalName", myTrue.actualMedal);
            req.put("treasureGroupRoomId", "" + ICoreManager.getChannelLinkCore()
                .getCurrentChannelInfo().topSid);
            req.put("treasureFansLevel", myTrue.actualFansLevel);
            req.put("treasureGroupMedalType", "" + (myTrue.isCBA ? "1" : "0"));

            MLog.debug(GiftCoreImpl.class.getSimpleName(), "[addTrueLoveIfNeed]," +
                ",update;" + ICoreManager
                .getCore(ITrueLoveCore.class).getMedalFlag()
                + ",update;bgLevel:" + TreasureMedal.instance().getBgLevel() + ",bgLevel:" +
                myTrue.bgLevel);
            if (ICoreManager
                .getCore(ITrueLoveCore.class).getMedalFlag()) {
                String bgLevel =
                    TreasureMedal.instance().getBgLevel();
                req.put("superStarLevelV2", bgLevel);
            } else {
                if (!TextUtils.isEmpty(myTrue.bgLevel)) {
                    req.put("superStarLevelV2", myTrue.bgLevel);
                }
            }
        }
    }

    /**
     * Merges the user's act-medal entries into the map whenever the act-medal core returns one.
     * Those entries override keys already present.
     */
    public static void addActMedal(Map<String, String> req) {
        Map<String, String> map =
            ICoreManager.getCore(IActMedalCore.class).getActMyMedalInfo();
        if (null != map) {
            req.putAll(map);
        }
    }

    /**
     * Only notifies clients that the combo has ended; no request is sent.
     */
    @Override
    public void setComboFinished() {
        notifyClients(IGiftClient.class, "onComboFinished");
    }

    public void setSmallGiftNeedRecord(boolean need) {
        giftContainer.setSmallGiftsNeedRecord(need);
    }

    /**
     * Replays the last recorded gift only if one exists (type not -1, uid and amount not 0) and
     * its recipient is still the current top-mic user. A free record goes back through
     * sendFreeGift, so only prepaid or first-charge items can be replayed. A paid record goes
     * through the four-argument sendGift with the stored combo count and no extra keys.
     */
    @Override
    public void sendLastGift() {
        if (_lastToUid == 0 || _lastType == -1 || _lastAmount == 0 ||
            ICoreManager.getChannelLinkCore().getCurrentTopMicId() != (_lastToUid)) {
            return;
        }

        if (_freeGift) {
            sendFreeGift(_lastType, _lastToUid, _lastAmount);
        } else {
            sendGift(_lastType, _lastToUid, _lastAmount, _lastGroup);
        }
    }

    /**
     * An icon index above 0 other than 999 replaces the given URL with one formatted from a string
     * resource using that index. Any other index keeps the URL. Index 5 yields the formatted URL;
     * index 0 or 999 returns the input unchanged.
     */
    public static String getFriendHeadUrl(String headUrl, int iconIndex) {

        if (iconIndex != 999 && iconIndex > 0) {
            headUrl = BasicConfig.getInstance().getAppContext()
                .getString(R.string.str_friend_head_index_url_format, iconIndex);
        }

        return headUrl;
    }

    /**
     * Same request as the five-argument form, without caller-supplied keys. Field order and
     * last-gift bookkeeping match it, so a change to one form normally belongs in both.
     */
    @Override
    public void sendGift(int type, long toUid, int count, int comboCount) {
        try {
            String headUrl = "";
            int p = 0;
            boolean isBig = false;
            GiftConfigItemBase item =
                    GiftConfigParser.getInstance().getGiftConfigItemByType(type);
            if (item instanceof GiftConfigParser.PaidGiftConfigItem) {
                p = ((GiftConfigParser.PaidGiftConfigItem) item).price;
                isBig = ((GiftConfigParser.PaidGiftConfigItem) item).isBig;
            }

            GiftProtocol.PSendGiftReq req = new GiftProtocol.PSendGiftReq();
            req.type = new Uint32(type);
            req.num = new Uint32(count);
            req.fromId = new Uint32(ICoreManager.getCore(IAuthCore.class).getUserId());
            req.toId = new Uint32(toUid);
            //设置channelId
            long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            subSid = subSid == 0 ? ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid :
                    subSid;
            req.channelId = new Uint32(subSid);

            if (ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() == null) {
                req.fromName = ICoreManager.getCore(IAuthCore.class).getAccountName();
            } else {
                req.fromName =
                    ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().nickName;
                headUrl =
                    ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().iconUrl_100_100;
                int iconIndex =
                    ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().iconIndex;
                headUrl = getFriendHeadUrl(headUrl, iconIndex);
            }
            req.toName = "首麦主播";
            req.detailInfo.put("2", "mobile");
            req.detailInfo.put("giftSource", "android");
            req.detailInfo.put("headUrl", headUrl);

            // 设置有效荣誉勋章
            req.detailInfo.putAll(CoreFactory.getCore(IChannelRevenueCore.class).getMedalInfo());

            req.detailInfo.put(GiftProtocol.MULTI_COMBO_FLAG, "" + comboCount);
            req.detailInfo.put("Y_Price", "" + p);
            if (EntIdentity.UserNobleInfo.level > 0 && !EntIdentity.isNobleOverDue()) {
                req.detailInfo.put("noble", "" + EntIdentity.UserNobleInfo.level);
                if (!TextUtils.isEmpty(EntIdentity.flashLightImageUri)) {
                    req.detailInfo.put("imageUri", EntIdentity.flashLightImageUri);
                    req.detailInfo.put("sex", EntIdentity.currentNobleGrowthInfo.sex);
                }
            } else if (EntIdentity.UserNobleInfo.actNobleType > 0) {
                req.detailInfo
                    .put("actNobleType", "" + EntIdentity.UserNobleInfo.actNobleType);
                if (!TextUtils.isEmpty(EntIdentity.flashLightImageUri)) {
                    req.detailInfo.put("imageUri", EntIdentity.flashLightImageUri);
                    req.detailInfo.put("sex", EntIdentity.currentNobleGrowthInfo.sex);
                }
            }

            Context context = YYApp.gContext;
            String mac = TelephonyUtils.getMac(context);
            String imei = TelephonyUtils.getImei(context);
            String channelSource = AppMetaDataUtil.getChannelID(context);
            String yyVersion =
                VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext())
                    .getVersionNameWithoutSnapshot();
            req.detailInfo.put("mac", mac);
            req.detailInfo.put("imei", imei);
            req.detailInfo.put("channelSource", channelSource);
            req.detailInfo.put("yyversion", yyVersion);

            addTrueLoveIfNeed(req.detailInfo);

            addActMedal(req.detailInfo);
            if (isBig) {
                req.detailInfo.put("isbiggift", "1");
            }

            sendEntRequest(req);
            MLog.info(this, "dev_one, sendGift:" + req);
            MLog.info(this, "dev_two, sendGift:subSid== " + subSid);


            _lastType = type;
            _lastToUid = toUid;
            _lastAmount = count;
            _lastGroup = comboCount;
            _freeGift = false;
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Routes each ent message by max type and then min type to exactly one handler; messages of
     * other types are ignored. Each handler re-checks the concrete class with instanceof before
     * casting.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol.getMaxType().equals(GiftProtocol.MsgMaxType.MSG_MAX_MOBILE_PRESENT)) {
            Uint32 iMinType = entProtocol.getMinType();
            if (iMinType.equals(GiftProtocol.PGiftConfigRsp.sMinType)) {
                onGiftConfigRspReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.PSendGiftRsp.sMinType)) {
                onSendGiftRspReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.PMoneyConfirmReq.sMinType)) {
                onMoneyConfirmReqReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.PPaidGiftBroadcastMerge.sMinType)) {
                onPaidGiftBroadcastMergeReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.ComboFloatEffectsMobBC.sMinType)) {
                onComboFloatEffectsMobBCReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.ComboAllChannelNotifyMobBC.sMinType)) {
                onComboAllChannelNotifyMobBCReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.GiftUnionEffectMobBC.sMinType)) {
                onGiftUnionEffectMobBCReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.UnionEffectsStatusMobRsp.sMinType)) {
                onUnionEffectStatusRespReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.GiftUnionEffectsMobResp.sMinType)) {
                onGiftUnionEffectRespReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.MobFreePropsRsp.sMinType)) {
                onMobFreePropsRspReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.PSendFreeGiftRsp.sMinType)) {
                onSendFreeGiftRspReceive(entProtocol);
            } else if (iMinType.equals(GiftProtocol.MobFreePropsBroadcastMerge.sMinType)) {
                onMobFreePropsBCMergeReceive(entProtocol);
            }
        } else if (entProtocol.getMaxType()
            .equals(GiftProtocol.MsgMaxType.MSG_MAX_MOBILE_GIFT_GUILD)) {
            Uint32 iMinType = entProtocol.getMinType();
            if (iMinType.equals(GiftProtocol.PMobGiftGuildConfigRsp.sMinType)) {
                onGiftGuildConfigRsp(entProtocol);
            }
        } else if (entProtocol.getMaxType().equals(GiftProtocol.MsgMaxType.MSG_MAX_COMMON_APP)) {
            Uint32 iMinType = entProtocol.getMinType();
            if (iMinType.equals(GiftProtocol.FCComboFloatEffectsMobBC.sMinType)) {
                onFCComboFloatEffectsMobBCReceive(entProtocol);
            }
        } else if (entProtocol.getMaxType()
            .equals(GiftProtocol.MsgMaxType.MSG_MAX_TYPE_TEAM_COMPETITION)) {
            Uint32 iMinType = entProtocol.getMinType();
            if (iMinType.equals(GiftProtocol.PTeamPkFreeGiftNotice.sMinType)) {
                onTeamPkFreeGiftNoticeReceive(entProtocol);
            }
        }
    }

    /**
     * True when the loaded config has no item for the type. Handlers use it to drop replies and
     * broadcasts for gift types this client cannot name or price.
     */
    private boolean isNotInGiftConfig(int giftType) {
        GiftConfigItemBase base = GiftConfigParser.getInstance().getGiftConfigItemByType(giftType);
        return base == null;
    }

    /**
     * On the generic failure result, a non-zero code under detailInfo "2" replaces the result, so
     * clients see the specific error. For example, a failure carrying "2"="17" is reported as 17.
     * Every reply then refreshes the red-diamond balance and fires both a short and an extended
     * send notification.
     */
    private void onSendGiftRspReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.PSendGiftRsp) {
            GiftProtocol.PSendGiftRsp rsp = (GiftProtocol.PSendGiftRsp) entProtocol;
            MLog.info(this, "dev_one, RspGiftDWBProps = " + rsp);

            if (isNotInGiftConfig(rsp.type.intValue())) {
                return;
            }

            if (rsp.result.equals(GiftProtocol.PSendGiftRsp.PAID_GIFT_PROPS_FAILURE)) {
                int code = safeParseInt(rsp.detailInfo.get("2"));
                if (code != 0) {
                    rsp.result = new Uint16(code);
                }
            }

            ICoreManager.getCore(IPayCore.class).queryRedDiamondAmount(
                ICoreManager.getCore(IAuthCore.class).getUserId());
            notifyClients(IGiftClient.class, "onSendPaidGift", rsp.result.intValue(), rsp.type.intValue(),
                rsp.num.intValue());
            notifyClients(IGiftClient.class, "onSendPaidGiftExtend", rsp.result.intValue(),
                rsp.fromId.longValue(), rsp.type.intValue(), rsp.num.intValue(), rsp.detailInfo);
        }
    }

    /**
     * A reply with a BROADCAST entry is a pushed version notice: it schedules a staggered check
     * and returns without touching the retry task. A direct reply cancels the pending retry and
     * passes the version found under "109" to the parser's checkGiftConfig.
     */
    private void onGiftConfigRspReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.PGiftConfigRsp) {
            GiftProtocol.PGiftConfigRsp rsp = (GiftProtocol.PGiftConfigRsp) entProtocol;
            if (rsp.extendInfo != null && rsp.extendInfo.get("BROADCAST") != null) {
                MLog.info(this, "giftconfigBroadcast");
                String strVer = rsp.mInfo.get("109");
                onGiftConfigBroadcast(strVer);
                return;
            }
            mHandler.removeCallbacks(mQueryGiftConfigRetryTask);
            MLog.info(this, "dev_one, onGiftConfigRspReceive: " + rsp);
            String strVer = rsp.mInfo.get("109");
            GiftConfigParser.getInstance().checkGiftConfig(strVer);
        }
    }

    /**
     * Takes the online count from the mobile-live core when the user is live, otherwise from the
     * current sub channel. getDelay turns that count into whole seconds. The check is posted on
     * mHandler, so reset drops it if the user leaves first.
     */
    private void onGiftConfigBroadcast(final String strVer) {
        long topSid = 0;
        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            topSid = ICoreManager.getCore(IMobileLiveCore.class).getCurrentOnlineCount();
        } else if (ICoreManager.getChannelLinkCore() != null) {
            long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            topSid = ICoreManager.getChannelLinkCore().getSubChannelOnlineCount(subSid);
        }
        long delay = getDelay(topSid);//单位秒

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.info(this, "giftconfigBroadcast checkGiftConfig");
                GiftConfigParser.getInstance().checkGiftConfig(strVer);
            }
        }, delay * 1000);
    }

    // 按在线人数把各用户的拉取时间错开
    private long getDelay(long onlineCount) {
        long uid = ICoreManager.getAuthCore().getUserId();
        // The divisor grows by one for every 10000 online users. With 25000 online it is 25000 /
        // 10000 + 1 = 3, so uid 1234567 waits 1234567 % 3 = 1 second. Below 10000 online the
        // divisor is 1 and every delay is 0.
        long delay = uid % (onlineCount / 10000 + 1);
        return delay;
    }

    /**
     * Without a confirmUrl, clients get a RedDiamondConfirmInfo at once. With one, the HTTP path
     * fetches the URL and notifies clients only after the reply decrypts and parses.
     */
    private void onMoneyConfirmReqReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.PMoneyConfirmReq) {
            GiftProtocol.PMoneyConfirmReq req = (GiftProtocol.PMoneyConfirmReq) entProtocol;
            MLog.info(this, "dev_one, MoneyConfirmReq = " + req);
            if (FP.empty(req.confirmUrl)) {
                notifyClients(IGiftClient.class, "onMoneyMinConfirm",
                    new RedDiamondConfirmInfo(req));
            } else {
                httpQuery
                    .onMoneyConfirm(req.orderId, req.moneyType.intValue(), req.money.intValue(),
                        req.notifyText, req.confirmUrl, req);
            }
        }
    }

    /**
     * Handles a batch of paid gifts one entry at a time, skipping entries with no sender or an
     * unknown type. After the loop it passes the whole array and the batch to clients once.
     */
    private void onPaidGiftBroadcastMergeReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.PPaidGiftBroadcastMerge) {
            GiftProtocol.PPaidGiftBroadcastMerge protocol =
                (GiftProtocol.PPaidGiftBroadcastMerge) entProtocol;

            for (GiftProtocol.PPaidGiftBroadcastSingle gift : protocol.broadcastArray) {
                if (gift.fromId == null || isNotInGiftConfig(gift.type.intValue())) {
                    continue;
                }

                String giftName = "";
                String isprepaid = gift.detailInfo.get("isprepaid");
                String mActId = gift.detailInfo.get("actId");
                String mHeadUrl = gift.detailInfo.get("headUrl");
                String medalUrl = gift.detailInfo.get("medalUrl");
                String medalId = gift.detailInfo.get("medalId");
                String nobleLevel = "0";
                String imageUrl = "";
                String sex = "";
                if (gift.detailInfo.get("noble") != null) {
                    nobleLevel = gift.detailInfo.get("noble");
                }
                if (gift.detailInfo.get("imageUri") != null) {
                    imageUrl = gift.detailInfo.get("imageUri");
                }

                if (gift.detailInfo.get("sex") != null) {
                    sex = gift.detailInfo.get("sex");
                }

                int actNobleType = StringUtils
                    .safeParseInt(gift.detailInfo.get("actNobleType"));
                boolean onFastGiftSended =
                    "1".equals(gift.detailInfo.get("send_gift_from_guid"));

                // A gift is big when the config lists its type as big or the sender marked it with
                // isbiggift "1". Big gifts go to the big-effect queue, others to the small queue.
                boolean isBig = GiftConfigParser.getInstance().getBigGiftInfos()
                    .containsKey(gift.type.intValue()) || (gift.detailInfo
                    .containsKey("isbiggift") && "1".equals(gift.detailInfo.get("isbiggift")));

                if (!isBig) {
                    giftContainer.putSmallGiftInQueueIfNeed(medalUrl,
                        gift.fromId.longValue(), gift.fromName, gift.toId.longValue(), gift.toName,
                        gift.num.intValue(), gift.type.intValue(), giftName, mHeadUrl,
                        onFastGiftSended, StringUtils
                            .safeParseInt(nobleLevel), true);
                } else {
                    // Phone type 2 gets neither the big effect nor the own-combo prompt for these
                    // gifts. Other phone types queue the effect as combo 1 with effect level 6.
                    if (BasicConfig.getInstance().phoneType != 2) {
                        giftContainer.putGiftInQueueIfNeeded(medalUrl,
                            gift.fromId.longValue(), mHeadUrl, gift.fromName, gift.toId.longValue(),
                            gift.toName, gift.num.intValue(), gift.type.intValue(), "", 1,
                            safeParseInt(nobleLevel), actNobleType, 6, imageUrl, sex, true);
                        // 如果礼物是通过快捷发送到来 则不回调主界面连击提示
                        if (gift.fromId.intValue() == ICoreManager.getAuthCore().getUserId() &&
                            !onFastGiftSended) {
                            notifyClients(IGiftClient.class, "onSendComboGift", 1,
                                gift.type.intValue(), gift.num.intValue(), 1, 1);
                        }
                    }
                }
                // A missing knight level or fans level counts as 0. The act medal parsed from the
                // extras is cached per sender so later combo texts can look it up by uid.
                String strknightLevel = gift.detailInfo.get("knightLevel");
                int knightLevel =
                    strknightLevel == null ? 0 : StringUtils.safeParseInt(strknightLevel);
                int trueLoveLevel = 0;
                if (null != gift.detailInfo) {
                    trueLoveLevel =
                        StringUtils.safeParseInt(gift.detailInfo.get("treasureFansLevel"));
                }
                ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class)
                    .getActMedalInfoByGiftExtend(gift.detailInfo);

                if (actMedalInfo != null) {
                    ICoreManager.getCore(IActMedalCore.class)
                        .setActMedalInfoByUid(gift.fromId.longValue(), actMedalInfo);
                }
                // The chat text is added only while in a channel. The accent-list record and the
                // per-gift notifications below happen either way.
                if (ICoreManager.getChannelLinkCore()
                    .getChannelState() == ChannelState.In_Channel) {
                    sendPaidGiftText(medalUrl, gift.fromName, gift.fromId.longValue(),
                        gift.type.intValue(), gift.num.intValue(), StringUtils
                            .safeParseInt(nobleLevel), actNobleType,
                        gift.detailInfo.get("treasureGroupMedalName"), knightLevel, trueLoveLevel,
                        actMedalInfo, gift.detailInfo.get("treasureGroupMedalType"));
                }
                // Goes through the receiver filter, so only gifts to the uid set by setReceiveUid
                // reach the accent list.
                mGiftManager.insertPaidGift(gift);

                notifyClients(IGiftClient.class, "onHostAccentGift", gift, null);
                notifyClients(IGiftClient.class, "onPaidGiftSendBroadcast", gift);
            }

            notifyClients(IGiftClient.class, "onSendPaidGiftAllServer", protocol.broadcastArray);
            notifyClients(IGiftClient.class, "onMobileLiveSendPaidGiftNotify", protocol);
        }
    }

    /**
     * For the user's own combo, it reports the current combo and group counts unless the gift came
     * from the fast-send path, and refreshes the balance. Every sender's combo is then queued as a
     * big effect at the broadcast's effect level, except big gifts on phone type 2, which return
     * before queueing. The last argument is true unless the extras contain isprepaid.
     */
    private void onComboFloatEffectsMobBCReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.ComboFloatEffectsMobBC) {
            GiftProtocol.ComboFloatEffectsMobBC protocol =
                (GiftProtocol.ComboFloatEffectsMobBC) entProtocol;
            if (isNotInGiftConfig(protocol.type.intValue())) {
                return;
            }

            if (protocol.fromid.longValue() ==
                ICoreManager.getCore(IAuthCore.class).getUserId()) {
                int group =
                    safeParseInt(protocol.extend.get(GiftProtocol.MULTI_COMBO_CURRENT_COUNT));
                int groupCount = safeParseInt(protocol.extend.get(GiftProtocol.MULTI_COMBO_FLAG));
                boolean onFastGiftSended =
                    "1".equals(protocol.extend.get("send_gift_from_guid"));
                if (!onFastGiftSended) {
                    notifyClients(IGiftClient.class, "onSendComboGift", protocol.nowCombo.intValue(),
                        protocol.type.intValue(), protocol.num.intValue(), group, groupCount);
                }

                ICoreManager.getCore(IPayCore.class).queryRedDiamondAmount(
                    ICoreManager.getCore(IAuthCore.class).getUserId());
            }

            int noble = safeParseInt(protocol.extend.get("noble"));

            int actNobleType =
                StringUtils.safeParseInt(protocol.extend.get("actNobleType"));
            String actId = protocol.extend.get("actId");
            String headUrl = protocol.extend.get("headUrl");
            String medalUrl = protocol.extend.get("medalUrl");
            String medalId = protocol.extend.get("medalId");
            String imageUri = "";
            String sex = "";
            if (protocol.extend.get("imageUri") != null) {
                imageUri = protocol.extend.get("imageUri");
            }
            if (protocol.extend.get("sex") != null) {
                sex = protocol.extend.get("sex");
            }
            if ((protocol.extend.containsKey("isbiggift") &&
                "1".equals(protocol.extend.get("isbiggift"))) || GiftConfigParser.getInstance()
                .getBigGiftInfos().containsKey(protocol.type.intValue())) {
                if (BasicConfig.getInstance().phoneType == 2) {
                    return;
                }
            }
            giftContainer.putGiftInQueueIfNeeded(medalUrl, protocol.fromid.longValue(),
                headUrl, protocol.fromNick, protocol.toid.longValue(), protocol.toNick,
                protocol.num.intValue(), protocol.type.intValue(), "", protocol.nowCombo.intValue(),
                noble, actNobleType, protocol.effectLv.intValue(), imageUri, sex,
                !protocol.extend.containsKey("isprepaid"));
        }
    }

    /**
     * Broadcast arriving under the common-app max type. Own combos fire onSendNewComboGift and do
     * not refresh the balance, and the effect always goes to the small queue with the label "fcg".
     */
    private void onFCComboFloatEffectsMobBCReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.FCComboFloatEffectsMobBC) {
            GiftProtocol.FCComboFloatEffectsMobBC protocol =
                (GiftProtocol.FCComboFloatEffectsMobBC) entProtocol;
            if (isNotInGiftConfig(protocol.type.intValue())) {
                return;
            }

            if (protocol.fromid.longValue() ==
                ICoreManager.getCore(IAuthCore.class).getUserId()) {
                int group =
                    safeParseInt(protocol.extend.get(GiftProtocol.MULTI_COMBO_CURRENT_COUNT));
                int groupCount = safeParseInt(protocol.extend.get(GiftProtocol.MULTI_COMBO_FLAG));
                boolean onFastGiftSended =
                    "1".equals(protocol.extend.get("send_gift_from_guid"));
                if (!onFastGiftSended) {
                    notifyClients(IGiftClient.class, "onSendNewComboGift",
                        protocol.nowCombo.intValue(), protocol.type.intValue(),
                        protocol.num.intValue(), group, groupCount);
                }
            }

            int noble = safeParseInt(protocol.extend.get("noble"));
            int actNobleType =
                StringUtils.safeParseInt(protocol.extend.get("actNobleType"));
            String actId = protocol.extend.get("actId");
            String headUrl = protocol.extend.get("headUrl");
            String medalUrl = protocol.extend.get("medalUrl");
            String medalId = protocol.extend.get("medalId");

            giftContainer.putSmallGiftInQueueIfNeed(medalUrl, protocol.fromid.longValue(),
                protocol.fromNick, protocol.toid.longValue(), protocol.toNick,
                protocol.num.intValue(), protocol.type.intValue(), "fcg", headUrl, false, noble,
                false);

        }
    }

    /**
     * Caches a positive noble level and act-noble type per sender, then handles the break-combo
     * and channel-notify flags independently; one broadcast may carry both.
     */
    private void onComboAllChannelNotifyMobBCReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.ComboAllChannelNotifyMobBC) {
            GiftProtocol.ComboAllChannelNotifyMobBC protocol =
                (GiftProtocol.ComboAllChannelNotifyMobBC) entProtocol;
            if (isNotInGiftConfig(protocol.type.intValue())) {
                return;
            }

            int noble = safeParseInt(protocol.extend.get("noble"));
            if (noble > 0) {
                comboNobleLv.put(protocol.fromid, noble);
            }
            if (protocol.extend.containsKey("isprepaid")) {
            }

            int actNobleType =
                StringUtils.safeParseInt(protocol.extend.get("actNobleType"));
            if (actNobleType > 0) {
                comboActNobleType.put(protocol.fromid, actNobleType);
            }

            // When in a channel, a combo-break broadcast produces a combo text from the levels and
            // true-love data cached per sender by earlier broadcasts and sendPaidGiftText. A
            // sender with nothing cached gets 0, an empty medal and non-CBA. The knight level is
            // taken from this broadcast.
            if (protocol.extend.containsKey("IS_BREAKCOMBO") &&
                ICoreManager.getChannelLinkCore()
                    .getChannelState() == ChannelState.In_Channel) {
                int nlv = 0;
                if (comboNobleLv.get(protocol.fromid) != null) {
                    nlv = comboNobleLv.get(protocol.fromid).intValue();
                }
                int ant = 0;
                if (comboActNobleType.get(protocol.fromid) != null) {
                    ant = comboActNobleType.get(protocol.fromid).intValue();
                }
                String strknightLevel = protocol.extend.get("knightLevel");
                int knightLevel =
                    strknightLevel == null ? 0 : StringUtils.safeParseInt(strknightLevel);

                String trueLove = trueLoveM.get(protocol.fromid);
                boolean isCBA = trueLoveMCBA.get(protocol.fromid) == null ? false :
                    trueLoveMCBA.get(protocol.fromid).booleanValue();
                if (trueLove == null) {
                    trueLove = "";
                }
                int trueLoveLevel = 0;
                if (protocol.extend != null) {
                    if (trueLoveLevelCombo.get(protocol.fromid) != null) {
                        trueLoveLevel = trueLoveLevelCombo.get(protocol.fromid).intValue();
                    }
                }
                ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class)
                    .getActMedalInfoByUid(protocol.fromid.longValue());
                sendComboGiftText(protocol.fromNick, protocol.fromid.longValue(),
                    protocol.type.intValue(), protocol.num.intValue(), protocol.comboNum.intValue(),
                    nlv, ant, trueLove, knightLevel, trueLoveLevel, actMedalInfo, isCBA);
                notifyClients(IGiftClient.class, "onComboGiftSendBroadcast", protocol.fromNick,
                    protocol.fromid.longValue(), protocol.type.intValue(), protocol.num.intValue(),
                    protocol.comboNum.intValue(), nlv, ant, trueLove, knightLevel, actMedalInfo,
                    isCBA);
            }
            // A channel-wide notice queues a combo banner and notifies clients. Its type is 1
            // unless BCTYPE is present.
            if (protocol.extend.containsKey("IS_CHANNELNOTIFY")) {
                int battleType = 1;//默认类型
                if (protocol.extend.containsKey("BCTYPE")) {
                    battleType = Integer.parseInt(protocol.extend.get("BCTYPE"));
                }

                giftContainer
                    .putComboBCQueueIfNeed(protocol.fromNick, protocol.type.intValue(),
                        protocol.num.intValue(), protocol.comboNum.intValue(), battleType,
                        protocol.shortCh.intValue());
                notifyClients(IGiftClient.class, "onComboAllChannelNotify", protocol.fromNick,
                    protocol.type.intValue(), protocol.num.intValue(), protocol.comboNum.intValue(),
                    battleType, protocol.shortCh.intValue(), 0, protocol.toNick,
                    protocol.toid.longValue(), null);

            }
        }
    }

    /**
     * The chat text needs the user to be in a channel. The effect is queued only for other
     * senders, because the user's own union gift is queued from onGiftUnionEffectRespReceive once
     * its send succeeds.
     */
    private void onGiftUnionEffectMobBCReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.GiftUnionEffectMobBC) {
            GiftProtocol.GiftUnionEffectMobBC protocol =
                (GiftProtocol.GiftUnionEffectMobBC) entProtocol;
            MLog.info(this, "dev_one, onGiftUnionEffectMobBCReceive = " + protocol);

            if (isNotInGiftConfig(protocol.unionId.intValue())) {
                return;
            }
            if (ICoreManager.getChannelLinkCore()
                .getChannelState() == ChannelState.In_Channel) {
                int noble = safeParseInt(protocol.extend.get("noble"));
                int actNobleType =
                    StringUtils.safeParseInt(protocol.extend.get("actNobleType"));
                String strknightLevel = protocol.extend.get("knightLevel");
                ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class)
                    .getActMedalInfoByGiftExtend(protocol.extend);
                if (actMedalInfo != null) {
                    ICoreManager.getCore(IActMedalCore.class)
                        .setActMedalInfoByUid(protocol.fromid.longValue(), actMedalInfo);
                }
                int knightLevel =
                    strknightLevel == null ? 0 : StringUtils.safeParseInt(strknightLevel);
                sendUnionGiftText(protocol.fromNick, protocol.fromid.longValue(), protocol.toNick,
                    protocol.unionId.intValue(), noble, actNobleType,
                    protocol.extend.get("treasureGroupMedalName"), knightLevel, actMedalInfo,
                    protocol.extend.get("treasureGroupMedalType"));
            }
            if (protocol.fromid.longValue() !=
                ICoreManager.getCore(IAuthCore.class).getUserId()) {
                giftContainer
                    .putUnionQueueIfNeed(protocol.unionId.intValue(), protocol.fromid.longValue(),
                        protocol.toid.longValue(), "", "");
            }
        }
    }

    /**
     * Replaces the cached status as a whole; nothing is merged with the previous reply.
     */
    private void onUnionEffectStatusRespReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.UnionEffectsStatusMobRsp) {
            GiftProtocol.UnionEffectsStatusMobRsp msg =
                (GiftProtocol.UnionEffectsStatusMobRsp) entProtocol;
            MLog.info(this, "dev_one, onUnionEffectStatusRespReceive = " + msg);
            unionEffectsStatusResp = msg;
            notifyClients(IGiftClient.class, "", msg.result.intValue(), msg.uid.longValue());
        }
    }

    /**
     * Result 0 means success here. For the user's own send, it removes the id from the cached
     * currentUnionIds and queues the effect. Because msg.unionId is a Uint32, List.remove(Object)
     * is chosen, so the id is removed by value, not by index. Clients are notified for every
     * result.
     */
    private void onGiftUnionEffectRespReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.GiftUnionEffectsMobResp) {
            GiftProtocol.GiftUnionEffectsMobResp msg =
                (GiftProtocol.GiftUnionEffectsMobResp) entProtocol;
            MLog.info(this, "dev_one, onGiftUnionEffectRespReceive = " + msg);

            if (isNotInGiftConfig(msg.unionId.intValue())) {
                return;
            }

            if (msg.result.intValue() == 0) {
                if (unionEffectsStatusResp != null &&
                    msg.fromid.longValue() ==
                        ICoreManager.getCore(IAuthCore.class).getUserId()) {
                    unionEffectsStatusResp.currentUnionIds.remove(msg.unionId);
                    giftContainer.putUnionQueueIfNeed(msg.unionId.intValue(),
                        msg.fromid.longValue(), msg.toid.longValue(), "", "");
                }
            }
            notifyClients(IGiftClient.class, "onSendUnionGift", msg.result.intValue(),
                msg.unionId.intValue(), msg.fromid.longValue(), msg.toid.longValue());
        }
    }

    /**
     * Cancels the free-gift retry first, then replaces the bag contents and countdowns and reports
     * the new count.
     */
    private void onMobFreePropsRspReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.MobFreePropsRsp) {
            mHandler.removeCallbacks(mQueryFreeGiftRetryTask);

            GiftProtocol.MobFreePropsRsp rsp = (GiftProtocol.MobFreePropsRsp) entProtocol;
            MLog.info(this, "dev_one, onMobFreePropsRspReceive = " + rsp);

            giftContainer.setFreeGift(rsp.propsInfoArray);
            giftContainer.setFreeGiftCountDown(rsp.countDownArray, rsp.extData);

            notifyClients(IGiftClient.class, "onFreeGiftGet");
            notifyClients(IGiftClient.class, "onFreeGiftCountChange",
                giftContainer.getFreeGiftCount());
        }
    }

    /**
     * A successful send refreshes the bag from the reply, taking countdown data from detailInfo.
     * Every result refreshes the balance and fires onSendFreeGift twice, once without and once
     * with the errmsg text, so clients of either signature are reached.
     */
    private void onSendFreeGiftRspReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.PSendFreeGiftRsp) {
            GiftProtocol.PSendFreeGiftRsp rsp = (GiftProtocol.PSendFreeGiftRsp) entProtocol;
            MLog.info(this, "dev_one, onSendFreeGiftRspReceive = " + rsp);

            if (isNotInGiftConfig(rsp.type.intValue())) {
                return;
            }

            if (rsp.result.equals(GiftProtocol.PSendFreeGiftRsp.FREE_GIFT_PROPS_SUCCESSFUL)) {
                giftContainer.setFreeGift(rsp.propsInfoArray);
                giftContainer.setFreeGiftAvailable(rsp.detailInfo.get("countDownArray"), rsp.detailInfo);
                notifyClients(IGiftClient.class, "onFreeGiftGet");
                notifyClients(IGiftClient.class, "onFreeGiftCountChange",
                    giftContainer.getFreeGiftCount());
            }

            ICoreManager.getCore(IPayCore.class).queryRedDiamondAmount(
                ICoreManager.getCore(IAuthCore.class).getUserId());
            notifyClients(IGiftClient.class, "onSendFreeGift", rsp.result.intValue(),
                rsp.type.intValue(), rsp.num.intValue());
            notifyClients(IGiftClient.class, "onSendFreeGift", rsp.result.intValue(),
                rsp.type.intValue(), rsp.num.intValue(), rsp.detailInfo.get("errmsg"));

        }
    }

    /**
     * Follows the paid-broadcast handler for free gifts, but queues no effect. Entries with no
     * sender or an unknown type are skipped, and the chat text is added only while in a channel.
     */
    private void onMobFreePropsBCMergeReceive(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.MobFreePropsBroadcastMerge) {
            GiftProtocol.MobFreePropsBroadcastMerge protocol =
                (GiftProtocol.MobFreePropsBroadcastMerge) entProtocol;
            if (BasicConfig.getInstance().isDebuggable()) {
                MLog.debug("dev_three", "onMobFreePropsBCMergeReceive===protocol" + protocol);
            }
            long uid = ICoreManager.getCore(IAuthCore.class).getUserId();
            for (GiftProtocol.MobFreePropsBroadcastSingle gift : protocol.broadcastArray) {
                if (gift.fromId == null || isNotInGiftConfig(gift.type.intValue())) {
                    continue;
                }
                String mActId = gift.detailInfo.get("actId");
                String mHeadUrl = gift.detailInfo.get("headUrl");
                String medalUrl = gift.detailInfo.get("medalUrl");
                String medalId = gift.detailInfo.get("medalId");
                String nobleLevel = "0";
                if (gift.detailInfo.get("noble") != null) {
                    nobleLevel = gift.detailInfo.get("noble");
                }
                int actNobleType =
                    StringUtils.safeParseInt(gift.detailInfo.get("actNobleType"));
                String strknightLevel = gift.detailInfo.get("knightLevel");
                int knightLevel =
                    strknightLevel == null ? 0 : StringUtils.safeParseInt(strknightLevel);
                int trueLoveLevel = 0;
                if (null != gift.detailInfo) {
                    trueLoveLevel =
                        StringUtils.safeParseInt(gift.detailInfo.get("treasureFansLevel"));
                }
                ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class)
                    .getActMedalInfoByGiftExtend(gift.detailInfo);
                if (actMedalInfo != null) {
                    ICoreManager.getCore(IActMedalCore.class)
                        .setActMedalInfoByUid(gift.fromId.longValue(), actMedalInfo);
                }

                if (ICoreManager.getChannelLinkCore()
                    .getChannelState() == ChannelState.In_Channel) {
                    sendFreeGiftText(medalUrl, gift.fromName, gift.fromId.longValue(),
                        gift.type.intValue(), gift.num.intValue(), Integer.parseInt(nobleLevel),
                        actNobleType, gift.detailInfo.get("treasureGroupMedalName"), knightLevel,
                        trueLoveLevel, actMedalInfo, gift.detailInfo.get("treasureGroupMedalType"));
                }
                mGiftManager.insertFreeGift(gift);
                notifyClients(IGiftClient.class, "onHostAccentGift", null, gift);
                notifyClients(IGiftClient.class, "onFreeGiftSendBroadcast", gift);
            }
            notifyClients(IGiftClient.class, "onMobileLiveSendFreeGiftNotify", protocol);
        }
    }

    /**
     * Only a notice for the exact top and sub channel the user is in reaches clients. The first
     * such notice with an activity name also runs the web view's freeGift script with
     * {"isFirst":1}.
     */
    private void onTeamPkFreeGiftNoticeReceive(IEntProtocol protocol) {
        if (protocol instanceof GiftProtocol.PTeamPkFreeGiftNotice) {
            GiftProtocol.PTeamPkFreeGiftNotice teamPkFreeGiftNotice =
                (GiftProtocol.PTeamPkFreeGiftNotice) protocol;
            MLog.info(this, "onTeamPkFreeGiftNoticeReceive protocol=" + teamPkFreeGiftNotice);
            TeamPkFreeGiftNotice tn = new TeamPkFreeGiftNotice(teamPkFreeGiftNotice);
            ChannelInfo info = ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
            if (info != null && info.topSid == tn.topcid && info.subSid == tn.subcid) {
                notifyClients(IGiftClient.class, "onTeamPkFreeGiftNotice", tn);
                if (tn.isFirst && tn.actName != null) {
                    JsonObject object = new JsonObject();
                    object.addProperty("isFirst", 1);
                    notifyClients(IWebViewClient.class, "exeJs", "freeGift", object.toString(), tn.actName);
                }
            }
        }
    }

    /**
     * Clears the effect queues and the last-gift record, so sendLastGift does nothing until a new
     * send. Also drops the union status and cancels every pending handler task, including delayed
     * config checks. Both retry counters are zeroed so the next join gets its full retries. The
     * accent list, per-sender caches and guide info are kept.
     */
    protected void reset() {
        MLog.info(this, "dev_one, reset");

        giftContainer.reset();
        _lastToUid = 0;
        _lastAmount = 0;
        _lastType = -1;
        _freeGift = false;
        unionEffectsStatusResp = null;

        mHandler.removeCallbacks(mQueryFreeGiftRetryTask);
        mHandler.removeCallbacks(mQueryGiftConfigRetryTask);
        mHandler.removeCallbacksAndMessages(null);
        mQueryGiftConfigRetryCount = 0;
        mQueryFreeGiftRetryCount = 0;
    }

    /**
     * Looks up the gift name, empty when the type is unknown. Phone types below 2 use the short
     * format with count and name; other types use the full format, which also takes the type id.
     * One message object is sent to both the channel and the container.
     */
    public void sendFreeGiftText(String medalUrl, String fromName, long fromUid, int giftTypeId,
                                 int giftNum, int nobleLevel, int actNobleType, String junhuang,
                                 int knightLevel, int trueLoveLevel,
                                 ActMedalInfo actMedalInfo, String fjunhuang) {
        GiftConfigItemBase item =
            GiftConfigParser.getInstance().getGiftConfigItemByType(giftTypeId);
        String giftName = "";
        if (item != null) {
            giftName = item.name;
        }
        String giftText;
        if (BasicConfig.getInstance().phoneType < 2) {
            giftText = BasicConfig.getInstance().getAppContext().getResources()
                .getString(R.string.new_str_send_gift_text_format_low, giftNum, giftName);
        } else {
            giftText = BasicConfig.getInstance().getAppContext().getResources()
                .getString(R.string.new_str_send_gift_text_format, giftNum, giftName, giftTypeId);
        }
        if (!StringUtils.isNullOrEmpty(medalUrl)) {
        }
        GiftChannelMessage msg = new GiftChannelMessage(GiftChannelMessage.GiftType.FreeGift,
            medalUrl);
        msg.giftTypeId = giftTypeId;
        msg.giftName = giftName;
        msg.nickname = fromName;
        msg.uid = fromUid;
        msg.text = giftText;
        // The shown level is the noble level when positive, else the act-noble type. For example,
        // noble 0 with act type 3 shows 3.
        msg.nobleLevel = nobleLevel > 0 ? nobleLevel : actNobleType;
        msg.knightLevel = knightLevel;
        msg.trueloveMedal = junhuang == null ? "" : junhuang;
        msg.trueLoveLevel = trueLoveLevel;
        msg.actMedalInfo = actMedalInfo;
        // An explicit medal type wins: "1" means CBA and any other value means not. When it is
        // absent, the medal name itself is checked.
        if (fjunhuang == null) {
            msg.isCBA = TreasureCBAMedal.isCBATreasure(junhuang);
        } else {
            msg.isCBA = "1".equals(fjunhuang);
        }
        ICoreManager.getChannelLinkCore().appendChannelMsg(msg);
        giftContainer.putMyGiftMessage(msg);
    }

    /**
     * Builds two messages. The channel copy carries true-love, knight, CBA and act-medal data; the
     * container copy has only name, text and level. It also fills the per-sender caches that later
     * combo-break texts read.
     */
    public void sendPaidGiftText(String medalUrl, String fromName, long fromUid, int giftTypeId,
                                 int giftNum, int nobleLevel, int actNobleType, String junhuang,
                                 int knightLevel, int trueLoveLevel,
                                 ActMedalInfo actMedalInfo, String trueLoveType) {
        GiftConfigItemBase item =
            GiftConfigParser.getInstance().getGiftConfigItemByType(giftTypeId);
        String giftName = "";
        if (item != null) {
            giftName = item.name;
        }
        String giftText;
        if (BasicConfig.getInstance().phoneType < 2) {
            giftText = BasicConfig.getInstance().getAppContext().getResources()
                .getString(R.string.new_str_send_gift_text_format_low, giftNum, giftName);
        } else {
            giftText = BasicConfig.getInstance().getAppContext().getResources()
                .getString(R.string.new_str_send_gift_text_format, giftNum, giftName, giftTypeId);
        }
        if (!StringUtils.isNullOrEmpty(medalUrl)) {
            MLog.info(this, "sendPaidGiftText, medalUrl=" + medalUrl);
        }
        GiftChannelMessage msg = new GiftChannelMessage(GiftChannelMessage.GiftType.PaidGift,
            medalUrl);
        GiftChannelMessage msgC = null;
        msg.giftTypeId = giftTypeId;
        msg.giftName = giftName;
        msg.nickname = fromName;
        msg.uid = fromUid;
        msg.text = giftText;
        msg.nobleLevel = nobleLevel > 0 ? nobleLevel : actNobleType;
        if (trueLoveType == null) {
            msg.isCBA = TreasureCBAMedal.isCBATreasure(junhuang);
        } else {
            msg.isCBA = "1".equals(trueLoveType);
        }

        msgC = new GiftChannelMessage(GiftChannelMessage.GiftType.PaidGift, medalUrl);
        msgC.giftTypeId = giftTypeId;
        msgC.giftName = giftName;
        msgC.nickname = fromName;
        msgC.uid = fromUid;
        msgC.text = giftText;
        msgC.nobleLevel = nobleLevel > 0 ? nobleLevel : actNobleType;
        // Each cache is emptied as a whole once it holds more than 100 entries, then the new entry
        // is added. At 100 entries an insert makes 101, and the next insert clears the map and
        // leaves 1.
        if (nobleLevel > 0) {
            if (comboNobleLv.size() > 100) {
                comboNobleLv.clear();
            }
            comboNobleLv.put(new Uint32(fromUid), nobleLevel);

            // The honour value is price times count divided by 100, shown whole when exact. Price
            // 10 with 30 gifts gives 300, shown as 3. Price 15 with 3 gifts gives 45, shown as
            // 0.45.
            int price = GiftConfigParser.getInstance().getGiftPrice(giftTypeId);
            String honorText = "";
            int honor = price * giftNum;
            if (honor % 100 == 0) {
                honor = honor / 100;
                honorText = "，送礼 涨荣耀值" + honor;
            } else {
                double d = (double) honor / 100d;
                honorText = "，送礼 涨荣耀值" + d;
            }

        }

        if (actNobleType > 0) {
            if (comboActNobleType.size() > 100) {
                comboActNobleType.clear();
            }
            comboActNobleType.put(new Uint32(fromUid), actNobleType);
        }

        msg.knightLevel = knightLevel;
        msg.trueloveMedal = junhuang == null ? "" : junhuang;
        msg.trueLoveLevel = trueLoveLevel;
        // trueLoveM and trueLoveMCBA are cleared together and filled together, so a cached medal
        // always has its CBA flag beside it.
        if (!FP.empty(msg.trueloveMedal)) {
            if (trueLoveM.size() > 100) {
                trueLoveM.clear();
                trueLoveMCBA.clear();
            }
            trueLoveM.put(new Uint32(fromUid), msg.trueloveMedal);
            trueLoveMCBA.put(new Uint32(fromUid), msg.isCBA);
        }
        if (msg.trueLoveLevel > 0) {
            if (trueLoveLevelCombo.size() > 100) {
                trueLoveLevelCombo.clear();
            }
            trueLoveLevelCombo.put(new Uint32(fromUid), msg.trueLoveLevel);
        }

        msg.actMedalInfo = actMedalInfo;
        ICoreManager.getChannelLinkCore().appendChannelMsg(msg);
        giftContainer.putMyGiftMessage(msgC);
    }

    /**
     * Formats the combo text with an empty nickname plus type id, count and combo number. The
     * channel copy gets medal, knight, fans-level and CBA extras; the container copy gets only the
     * act medal besides name, text and level.
     */
    public void sendComboGiftText(String fromName, long fromUid, int giftTypeId, int giftNum,
                                  int comboNum, int nobleLevel, int actNobleType,
                                  String junhuang, int knightLevel,
                                  int trueLoveLevel, ActMedalInfo actMedalInfo, boolean isCBA) {
        GiftConfigItemBase item =
            GiftConfigParser.getInstance().getGiftConfigItemByType(giftTypeId);
        String giftName = "";
        if (item != null) {
            giftName = item.name;
        }
        String nickName = "";
        final String giftText = BasicConfig.getInstance().getAppContext().getResources()
            .getString(R.string.str_text_combo_gift, nickName, giftTypeId, giftNum, comboNum);
        GiftChannelMessage msg = new GiftChannelMessage(GiftChannelMessage.GiftType.ComboGift);
        msg.giftTypeId = giftTypeId;
        msg.giftName = giftName;
        msg.nickname = fromName;
        msg.uid = fromUid;
        msg.text = giftText;
        msg.nobleLevel = nobleLevel > 0 ? nobleLevel : actNobleType;
        GiftChannelMessage msgC = null;
        msgC = new GiftChannelMessage(GiftChannelMessage.GiftType.ComboGift);
        msgC.giftTypeId = giftTypeId;
        msgC.giftName = giftName;
        msgC.nickname = fromName;
        msgC.uid = fromUid;
        msgC.text = giftText;
        msgC.nobleLevel = nobleLevel > 0 ? nobleLevel : actNobleType;
        msgC.actMedalInfo = actMedalInfo;
        if (nobleLevel > 0) {
            int price = GiftConfigParser.getInstance().getGiftPrice(giftTypeId);
            String honorText = "";
            // The honour total includes the combo number. Price 10, one gift and combo 5 give 50,
            // shown as 0.5; combo 10 gives 100, shown as 1.
            int honor = price * giftNum * comboNum;
            if (honor % 100 == 0) {
                honor = honor / 100;
                honorText = "涨荣耀值合计" + honor;
            } else {
                double d = (double) honor / 100d;
                honorText = "涨荣耀值合计" + d;
            }
        }

        msg.trueloveMedal = junhuang == null ? "" : junhuang;
        msg.knightLevel = knightLevel;
        msg.trueLoveLevel = trueLoveLevel;
        msg.isCBA = isCBA;
        msg.actMedalInfo = actMedalInfo;
        ICoreManager.getChannelLinkCore().appendChannelMsg(msg);
        giftContainer.putMyGiftMessage(msgC);
    }

    /**
     * Takes the name from the combo config, not the gift config. The same message object goes to
     * both the channel and the container.
     */
    public void sendUnionGiftText(String fromName, long fromUid, String toName, int unionGiftId,
                                  int nobleLevel, int actNobleType, String junhuang, int knightLevel,
                                  ActMedalInfo actMedalInfo, String fjunhuang) {
        GiftConfigParser.ComboGiftConfigItem item =
                GiftConfigParser.getInstance().getGiftComboConfigItemByType(unionGiftId);
        String giftName = "";
        if (item != null) {
            giftName = item.name;
        }
        String nickName = "";
        String giftText =
            BasicConfig.getInstance().getAppContext().getResources().getString(R.string.str_text_union_gift, nickName, toName,
                giftName);
        GiftChannelMessage msg = new GiftChannelMessage(GiftChannelMessage.GiftType.UnionGift);
        msg.giftTypeId = unionGiftId;
        msg.giftName = giftName;
        msg.nickname = fromName;
        msg.uid = fromUid;
        msg.text = giftText;
        msg.nobleLevel = nobleLevel > 0 ? nobleLevel : actNobleType;
        msg.knightLevel = knightLevel;
        msg.actMedalInfo = actMedalInfo;
        msg.trueloveMedal = junhuang == null ? "" : junhuang;
        if (fjunhuang == null) {
            msg.isCBA = TreasureCBAMedal.isCBATreasure(junhuang);
        } else {
            msg.isCBA = "1".equals(fjunhuang);
        }
        ICoreManager.getChannelLinkCore().appendChannelMsg(msg);
        giftContainer.putMyGiftMessage(msg);
    }

    /**
     * A top id of 0 is treated like leaving and resets. Otherwise the parser is reset before
     * queryGiftConfig so the new channel's config replaces the old one. Free gifts and the guide
     * config are requested only for a logged-in user.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        if (channelInfo.topSid == 0) {
            reset();
        } else {
            MLog.info("dev_one", "onChannelChanged ChannelInfo " + channelInfo);

            giftContainer.onChannelJoined();

            GiftConfigParser.getInstance().reset();
            queryGiftConfig();
            if (ICoreManager.getAuthCore().isLogined()) {
                queryFreeGift();
                requestGiftGuildConfig(0, 0, 0);
            }
        }
    }

    /**
     * Free gifts are fetched only while in a channel. The guide info is cleared so the next reply
     * is parsed into a fresh object, then requested with type 0.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            queryFreeGift();
        }

        giftGuildInfo = null;
        requestGiftGuildConfig(0, 0, 0);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo mHotChannelInfo) {
        reset();
    }

    /**
     * Null input gives null; otherwise a new map whose Uint32 keys and values are converted with
     * intValue.
     */
    private Map<Integer, Integer> convertMap(Map<Uint32, Uint32> newMap) {
        Map<Integer, Integer> map;
        if (newMap == null) {
            map = null;
        } else {
            map = new HashMap<Integer, Integer>();
            for (Map.Entry<Uint32, Uint32> entry : newMap.entrySet()) {
                map.put(entry.getKey().intValue(), entry.getValue().intValue());
            }
        }

        return map;
    }

    /**
     * Null input gives null; otherwise a new list with each Uint32 converted by intValue, in the
     * same order.
     */
    private List<Integer> convertList(List<Uint32> newList) {
        List<Integer> list;
        if (newList == null) {
            list = null;
        } else {
            list = new ArrayList<Integer>();
            for (Uint32 entry : newList) {
                list.add(entry.intValue());
            }
        }

        return list;
    }

    /**
     * Null or empty input gives 0. Anything Integer.valueOf rejects, such as "abc" or
     * "3000000000", also gives 0 after a debug log. "42" gives 42.
     */
    private int safeParseInt(String s) {
        int ret = 0;
        try {
            if (s != null && s.length() != 0) {
                ret = Integer.valueOf(s);
            }
        } catch (Exception e) {
            MLog.debug(this, "safeParseInt " + s);
        }
        return ret;
    }

    public int getGiftPrice(final int giftId) {
        return GiftConfigParser.getInstance().getGiftPrice(giftId);
    }

    public String getGiftIconPath(final int giftId) {
        return GiftConfigParser.getInstance().getGiftIconPath(giftId);
    }

    /**
     * Returns a copy, so later inserts and evictions do not change a list the caller already
     * holds.
     */
    @Override
    public List<GiftContainer.GiftItem> getAccentGiftList() {
        return new ArrayList<GiftContainer.GiftItem>(mGiftManager.mGiftList);
    }

    @Override
    public void resetUnreadGiftCount() {
        mGiftManager.getUnreadGiftCount();
    }

    @Override
    public void setReceiveUid(long uid) {
        mGiftManager.setRecieveUid(uid);
    }

    @Override
    public void resetGift() {
        mGiftManager.reset();
    }

    @Override
    public boolean hasGiftBag() {
        return giftContainer.getFreeGiftCount() > 0;
    }


    /**
     * Trace with the limit 2: run 1 sees 0, sends and re-arms; run 2 sees 1, sends and re-arms;
     * run 3 sees 2 and stops, leaving the counter at 3. That gives one query plus two retries
     * until reset zeroes the counter. A direct reply stops the chain earlier by cancelling the
     * task.
     */
    private Runnable mQueryGiftConfigRetryTask = new Runnable() {
        @Override
        public void run() {
            MLog.info(this, "dev_one, mQueryGiftConfigRetryTask run(), count = " +
                mQueryGiftConfigRetryCount);
            mHandler.removeCallbacks(mQueryGiftConfigRetryTask);
            if (mQueryGiftConfigRetryCount++ < QUERY_CONFIG_RETRY_COUNT_MAX) {
                queryGiftConfig();
            }
        }
    };

    /**
     * Counted across calls; only reset zeroes them. After the limit, a later queryGiftConfig still
     * sends once and re-arms, but its retry runs no longer resend.
     */
    private int mQueryGiftConfigRetryCount = 0;
    private int mQueryFreeGiftRetryCount = 0;

    /**
     * Same counting as the config retry, but queryFreeGift also needs a logged-in user, so a retry
     * after logout sends nothing and arms nothing.
     */
    private Runnable mQueryFreeGiftRetryTask = new Runnable() {
        @Override
        public void run() {
            MLog.info(this, "dev_one, mQueryFreeGiftRetryTask run(), count = " +
                mQueryFreeGiftRetryCount);
            mHandler.removeCallbacks(mQueryFreeGiftRetryTask);
            if (mQueryFreeGiftRetryCount++ < QUERY_CONFIG_RETRY_COUNT_MAX) {
                queryFreeGift();
            }
        }
    };

    @Override
    public void addChannelChatMessage(ChannelMessage channelMessage) {
        notifyClients(IGiftClient.class, "onAddChannelChatMessage", channelMessage);
    }

    /**
     * Type 1 reports today's guide count and the guide days. Any other type, such as the 0 used on
     * join and login, sends the type alone to fetch the config.
     */
    @Override
    public void requestGiftGuildConfig(int type, int curDayGuides, int guideDays) {
        GiftProtocol.PMobGiftGuildConfigReq req = new GiftProtocol.PMobGiftGuildConfigReq();
        req.mType = Uint32.toUInt(type);
        // type 1 为上报引导次数
        if (type == 1) {
            req.extendInfo.put("curDayGuides",
                String.valueOf(curDayGuides));
            req.extendInfo.put("guideDays",
                String.valueOf(guideDays));
        }

        sendEntRequest(req);
        MLog.debug(this, "requestGiftGuildConfig mType=" + type);
    }

    /**
     * Parses into the existing object when there is one, so holders of the old reference see the
     * update. A reply without extendInfo makes giftGuildInfo null. Clients get the result code,
     * the type and the parsed info.
     */
    private void onGiftGuildConfigRsp(IEntProtocol entProtocol) {
        if (entProtocol instanceof GiftProtocol.PMobGiftGuildConfigRsp) {
            GiftProtocol.PMobGiftGuildConfigRsp protocol =
                (GiftProtocol.PMobGiftGuildConfigRsp) entProtocol;
            GiftGuildInfo info = GiftGuildInfo.parseGiftGuildInfo(protocol.extendInfo,
                giftGuildInfo == null ? new GiftGuildInfo() : giftGuildInfo);
            giftGuildInfo = info;
            MLog.info(this, "onGiftGuildConfigRsp GiftGuildInfo " + info);
            ICoreManager.notifyClients(IGiftClient.class, "onGiftGuildConfigGet",
                protocol.result.intValue(), protocol.mType.intValue(), info);
        }
    }

    @Override
    public GiftGuildInfo getGiftGuidInfo() {
        return giftGuildInfo;
    }

    /**
     * Counts one more guide shown today and reports it with type 1; guideDays is raised to 1 only
     * when it is still 0. For example, guideDays 0 and curDayGuides 2 become 1 and 3, and those
     * values are sent.
     */
    @Override
    public void saveGuidInfo() {
        if (giftGuildInfo != null) {
            if (giftGuildInfo.guideDays == 0) {
                giftGuildInfo.guideDays++;
            }
            giftGuildInfo.curDayGuides++;
            requestGiftGuildConfig(1, giftGuildInfo.curDayGuides,
                giftGuildInfo.guideDays);
        }
    }

    @Override
    public long getLastGuidTimeMillis() {
        return lastGuidMillis;
    }

    @Override
    public void setLastGuidTimeMillis(long lastMillis) {
        lastGuidMillis = lastMillis;
    }

    /**
     * Set to true by a show broadcast and back to false only by the dismiss event. A broadcast
     * with isShow false leaves it unchanged.
     */
    private boolean isChatEmotionShown = false;

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatEmotionComponentDismiss() {
        MLog.debug(this, "[onChatEmotionComponentDismiss]");
        isChatEmotionShown = false;
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onShowChatInputBroadcast(boolean isShow) {
        MLog.debug(this, "[onShowChatInputBroadcast]");
        if (isShow) {
            isChatEmotionShown = true;
        }
    }
    
    @Override
    public boolean isChatEmotionShown() {
        return isChatEmotionShown;
    }
}
