/*
 * Fetches live-listing data over HTTP (navigation, configuration, home, more and label pages,
 * previews, topics, anchor info and areas), keeps the parsed results in instance fields, and
 * reports each outcome to ILiveCoreClient listeners by callback name. Most success listeners hand
 * JSON parsing to ScheduledTask and publish through IHandlerCore.notifyClientsInMainThread, while
 * failures usually publish a null or empty payload. Page requests are keyed by a tag: the success
 * path creates or resets that tag's HomeFragmentData before DataParser parses the response, and
 * the module, pageable, uid and statistic helpers read and write that same per-tag state. Binary
 * requests go out through sendEntRequest and their replies come back through onReceive, which
 * turns reservation and message responses into notifications. Several getters only return useful
 * data after the matching request has succeeded, e.g. getAreaMap after requestAreaInfo and
 * getReportNoView after requestHomePageUIController.
 */
package com.garvato.core.live.LiveCore;

import com.duowan.mobile.YYApp;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.http.DefaultCacheController;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstCacheController;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.UrlSettings;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.IDataParseListener;
import com.garvato.core.live.livedata.LabelListInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.LiveUIController;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.live.livedata.SpeItemInfo;
import com.garvato.core.live.livedata.SpeListInfo;
import com.garvato.core.live.livedata.TopicDetailInfo;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All state lives in plain instance fields with no locking of its own; values written by the
 * deferred parsing runnables are read by getters that clients call after the matching
 * notification.
 */
public class ILiveCoreImpl extends AbstractBaseCore implements ILiveCore {

    /**
     * Shared by the biz, idx, anchor-info, UI-controller and area requests; requestNavData builds
     * a fresh DefaultCacheController per call instead.
     */
    private final DefaultCacheController cacheController = new DefaultCacheController();
    private final UseCacheFirstCacheController firstCacheController = new UseCacheFirstCacheController();

    /**
     * Seeded only from the first non-empty nav response; later responses reach clients but are not
     * merged here. getDuanPaiIndex and saveSecondNavSelectedInMap both walk this list.
     */
    private List<LiveNavInfo> navList = new ArrayList<LiveNavInfo>();//新的nav列表
    /**
     * Replaced wholesale by requestBizName's parsed response and stays empty until that succeeds.
     */
    private HashMap<String, String> bizMap = new HashMap<String, String>();//耳机标签
    /**
     * Area key to its list of names, kept in response order; filled by requestAreaInfo.
     */
    private LinkedHashMap<String, List<String>> areaMap = new LinkedHashMap<String, List<String>>();
    /**
     * Name to code lookup filled by requestAreaInfo and read by getRealCityCode.
     */
    private HashMap<String, String> nameCodeMap = new HashMap<String, String>();
    /**
     * Only the modCount, zeroInterval, reqInterval and preload keys are ever written, each stored
     * as text.
     */
    private HashMap<String, String> idxConfig = new HashMap<String, String>();//idx配置项
    private int liveStyle = 0;//直播间样式：0：频道样式；1：直播间样式
    /**
     * Set from the reportNoView item of requestHomePageUIController; sendNoViewUids only reports
     * when it equals 1.
     */
    private int reportNoView = 0;//是否上报曝光未点击的uid
    /**
     * Per-tag page state: each page request's success path creates or resets the entry for its tag
     * before parsing, and the module, pageable, uid and statistic helpers read it back.
     */
    private HashMap<String, HomeFragmentData> fragmentDatas = new HashMap<String, HomeFragmentData>();
    /**
     * Stays -1 until setCurPos is called.
     */
    private int viewPagerCurItem = -1;
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String PAGE_NO = "page_no";
    public static final String TYPE = "type";
    /**
     * Server code treated as failure by most JSON requests here, and also sent to clients as the
     * error code of onPreviewInfo and onTopicListInfo.
     */
    private static int LIVE_ERR_CODE = -1;
    private int subHomeCurPos = -1;

    private LiveNavInfo mNavInfo;
    /**
     * Top-level nav biz to the index of its selected sub nav; saveSecondNavSelectedInMap replaces
     * the whole map on each successful nav response.
     */
    private HashMap<String, Integer> subNavSelectedMap = new HashMap<String, Integer>();
    /**
     * Label id to its LabelListInfo, whose count field is the start of the 8-item window returned
     * by getLabelList.
     */
    private HashMap<String, LabelListInfo> labelListMap = new HashMap<String, LabelListInfo>();
    /**
     * Near-tab settings keyed by biz or tag; the setNearInfo methods create an entry on first use
     * and update it in place afterwards.
     */
    private HashMap<String, NearTabInfo> nearInfos = new HashMap<String, NearTabInfo>();
    public static final int SUB_NAV_SELECTED = 1;//当前二级导航被选中
    private HomeFragmentData moreFragmentData;
    /**
     * Insertion order puts All first, then each biz in the order it first appears in the saved
     * preview data.
     */
    private LinkedHashMap<String, ArrayList<SpeItemInfo>> previewDatas = new LinkedHashMap<String, ArrayList<SpeItemInfo>>();
    private int previewExpandPos = 0;//默认高亮第一个
    /**
     * Reset to All by every requestPreviewPage call and set by notifyClientOnPreviewInfoByBiz.
     */
    private String choosedNav = "All";
    /**
     * True after a parsed nav response with a non-error code, false after a network error or a
     * parse exception; an error-code response leaves it unchanged.
     */
    private boolean isSuccess = false;
    private LabelNavInfo labelNavInfo;
    private LocationInfo bdLocation;

    @Override
    public LabelNavInfo getLabelNavInfo() {
        return labelNavInfo;
    }

    @Override
    public void setLabelNavInfo(LabelNavInfo labelNavInfo) {
        this.labelNavInfo = labelNavInfo;
    }

    /**
     * Registers this object as a CoreManager client and registers the protocol types that
     * onReceive later casts incoming messages to.
     */
    public ILiveCoreImpl() {
        CoreManager.addClient(this);
        ILiveCoreProtocol.registerProtocols();
    }

    /**
     * Remembered by reservationProgram so onReceive can attach them to the next
     * PReservationProgramRsp notification; -1 and null until the first reservation.
     */
    private int mEventId = -1;
    private Uint32 mAct;
    private SlipParam topicSlipParam;

    private List<LiveNavInfo> generateDefautNavItem() {
        LiveNavInfo liveNavInfo = new LiveNavInfo();
        liveNavInfo.id = 1;
        liveNavInfo.serv = 1;
        liveNavInfo.name = "广场";
        liveNavInfo.icon = 0;
        liveNavInfo.biz = "index";
        navList.clear();
        navList.add(liveNavInfo);
        return navList;
    }

    /**
     * 频道导航数据
     */
    @Override
    public void requestNavData() {
        // Parsing is deferred to ScheduledTask with zero delay rather than done inside the
        // response callback; every branch below ends in exactly one onRequestLiveNavInfo
        // notification on the main thread.
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject json = parser.parse(response).getAsJsonObject();
                            MLog.info(this, response);
                            int code = json.getAsJsonPrimitive(CODE).getAsInt();
                            // An error code answers with navList as it currently stands, which may
                            // be empty or an earlier result, and does not touch the nav state
                            // flag.
                            if (code == LIVE_ERR_CODE) {
                                MLog.info(this, "error code = " + LIVE_ERR_CODE);
                                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", navList);
                            } else {
                                List<LiveNavInfo> originalNavList = new ArrayList<LiveNavInfo>();
                                JsonArray dataList = json.getAsJsonArray(DATA);
                                MLog.info(this, "requestNavData datalist = " + dataList.toString());
                                // An empty data array still counts as success and yields an empty
                                // list for clients.
                                if (dataList != null && dataList.size() > 0) {
                                    originalNavList = com.yy.mobile.util.json.JsonParser.parseJsonList(dataList.toString(), LiveNavInfo.class);
                                }

                                // Runs before navList is updated, so it rebuilds the sub-nav
                                // selection map from the list held before this response; while
                                // navList is still empty the map is left as it was.
                                saveSecondNavSelectedInMap();
                                setNavState(true);
                                MLog.info(this, "requestNavData size = " + originalNavList.size());
                                // navList is seeded only once: later responses reach clients
                                // through the notification below but do not replace the stored
                                // list.
                                if (originalNavList.size() > 0 && navList.size() <= 0) {
                                    navList.addAll(originalNavList);
                                    MLog.info(this, "navList add originalNavList");
                                }
                                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", originalNavList);
                            }
                        } catch (Throwable e) {
                            // Any parse failure marks the nav state as failed and sends an empty
                            // list, so clients receive a result in the same shape as success.
                            MLog.error(this, "requestNavData Throwable error");
                            setNavState(false);
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", new ArrayList<LiveNavInfo>());
                        }
                    }
                }, 0);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestNavData onErrorResponse = " + error);
                // Network failure is reported exactly like a parse failure: nav state false and an
                // empty list.
                setNavState(false);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLiveNavInfo", new ArrayList<LiveNavInfo>());
            }
        };
        String urlString = UrlSettings.LIVING_NAV_INFO;
        RequestParam params = CommonParamUtil.fillCommonParam();
        // A new DefaultCacheController for this call, unlike the shared one the configuration
        // requests attach.
        params.setCacheController(new DefaultCacheController());
        RequestManager.instance().submitStringQueryRequest(urlString, params,
                successListener, errorListener);
        MLog.info(this, "requestNavData");
    }

    @Override
    public void requestBizName() {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            // The raw HashMap TypeToken lets Gson build the map from the whole
                            // response object; on a parse exception bizMap keeps its previous
                            // value.
                            Type genType = new TypeToken<HashMap<?, ?>>() {
                            }.getType();
                            bizMap = gson.fromJson(response, genType);
                        } catch (Throwable t) {
                            MLog.error(this, "requestBizName Throwable error" + t.toString());
                        }
                    }
                }, 0);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestBizName onErrorResponse = " + error);
            }
        };
        String urlString = UrlSettings.LOLLIPOP_LIVING_BIZ_JSON;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.setCacheController(cacheController);
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "requestBizName");
    }

    @Override
    public void requestIdxConfig() {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser jp = new JsonParser();
                            JsonObject json = jp.parse(response).getAsJsonObject();
                            // Each key is copied only when present, so keys missing from a later
                            // response keep their earlier values; getAsString turns a numeric
                            // value such as 5 into the text "5".
                            if (json.has("modCount")) {
                                String modCount = json.getAsJsonPrimitive("modCount").getAsString();
                                idxConfig.put("modCount", modCount);
                            }
                            if (json.has("zeroInterval")) {
                                String zeroInterval = json.getAsJsonPrimitive("zeroInterval").getAsString();
                                idxConfig.put("zeroInterval", zeroInterval);
                            }
                            if (json.has("reqInterval")) {
                                String reqInterval = json.getAsJsonPrimitive("reqInterval").getAsString();
                                idxConfig.put("reqInterval", reqInterval);
                            }
                            if (json.has("preload")) {
                                String preload = json.getAsJsonPrimitive("preload").getAsString();
                                idxConfig.put("preload", preload);
                            }
                        } catch (Throwable t) {
                            MLog.error(this, "requestIdxConfig Throwable error" + t.toString());
                        }
                    }
                }, 0);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestIdxConfig onErrorResponse = " + error);
            }
        };
        String urlString = UrlSettings.LOLLIPOP_LIVING_IDX_CONFIG;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.setCacheController(cacheController);
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "requestIdxConfig");
    }

    @Override
    public void requestHomePage(final LiveNavInfo navInfo, final SubLiveNavItem subLiveNavItem, int bkt, final String tag) {
        IDataParseListener listener = new IDataParseListener() {
            @Override
            public void onParseError(int result, int pageNo) {
                // Parse failures reach clients as a null list with 0 in the last-page slot, the
                // same arguments the network error path sends.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestHomePage", null, tag, 0);
            }

            @Override
            public void onParseResult(List<LineData> viewList, int dataLastPage) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestHomePage", viewList, tag, dataLastPage);
            }
        };
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                // A non-empty response first replaces the tag's HomeFragmentData, so module and
                // pageable state from the previous load of this tag is dropped before DataParser
                // parses the new one.
                if (!FP.empty(response)) {
                    setFragmentData(tag, new HomeFragmentData());
                }
                MLog.info("requestHomePage", "onResponse = " + (response == null ? 0 : response.length()));
                DataParser dataParser = DataParser.instance();
                dataParser.parseData(response, listener, tag, navInfo, subLiveNavItem);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error("requestHomePage", "onErrorResponse = " + error);
                // Network errors notify through notifyClients directly, while parse results go
                // through the main-thread helper.
                notifyClients(ILiveCoreClient.class, "onRequestHomePage", null, tag, 0);
            }
        };
        String urlString = LivingCoreConstant.getServUrl(navInfo, subLiveNavItem);
        IMobileLiveCore iMobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        if (LivingCoreConstant.isNearTab(navInfo, subLiveNavItem) && iMobileLiveCore != null) {
            if (nearInfos.get(tag) == null) {
                nearInfos.put(tag, new NearTabInfo());
            }
        }
        else {
            // bkt is passed through as given here; requestMorePage and requestSubNavMorePages
            // always send 0.
            RequestParam params = CommonParamUtil.fillCommonParam();
            params.put("bkt", String.valueOf(bkt));
            RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        }
        MLog.info(this, "requestHomePage");
    }

    @Override
    public void requestMorePage(final LiveNavInfo navInfo, final SubLiveNavItem subLiveNavItem, final int moduleId, final int page, int index, final String tag) {
        IDataParseListener listener = new IDataParseListener() {
            @Override
            public void onParseError(int result, int pageNo) {
                // Errors send a null list with 1 in the last-page slot; successes pass
                // DataParser's dataLastPage value there.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestMorePage", null, 1, tag);
            }

            @Override
            public void onParseResult(List<LineData> viewList, int dataLastPage) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestMorePage", viewList, dataLastPage, tag);
            }
        };
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                // Page 1 always starts a fresh HomeFragmentData for the tag; later pages keep the
                // existing entry and only create one when the tag has none.
                if (fragmentDatas.get(tag) == null || page == 1) {
                    fragmentDatas.put(tag, new HomeFragmentData());
                }
                MLog.info("requestMorePage", "onResponse = " + (response == null ? 0 : response.length()));
                DataParser dataParser = DataParser.instance();
                // page == 1 is passed as the first-page flag together with moduleId, a different
                // parseData overload from the one used by the home requests.
                dataParser.parseData(response, listener, page == 1, moduleId, tag);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestMorePage", null, 1, tag);
            }
        };
        String urlString = LivingCoreConstant.getServUrl(navInfo, subLiveNavItem, moduleId, page);
        IMobileLiveCore iMobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        // The same near-tab test as requestHomePage, inverted: the request is submitted unless
        // this is the near tab and the mobile live core exists.
        if (!LivingCoreConstant.isNearTab(navInfo, subLiveNavItem) || iMobileLiveCore == null) {
            RequestParam params = CommonParamUtil.fillCommonParam();
            params.put("bkt", "0");
            RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        }
        MLog.info(this, "requestMorePage");
    }

    @Override
    public void requestLabelPage(String label, final int page, final int moduleId, final String tag) {
        IDataParseListener listener = new IDataParseListener() {
            @Override
            public void onParseError(int result, int pageNo) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLabelPage", null, 1, tag);
            }

            @Override
            public void onParseResult(List<LineData> viewList, int dataLastPage) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestLabelPage", viewList, dataLastPage, tag);
            }
        };
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                // Follows the page-1 reset rule of requestMorePage, but the URL comes from the
                // label and page and only the common params are sent, with no bkt.
                if (fragmentDatas.get(tag) == null || page == 1) {
                    fragmentDatas.put(tag, new HomeFragmentData());
                }
                DataParser dataParser = DataParser.instance();
                dataParser.parseData(response, listener, page == 1, moduleId, tag);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestLabelPage", null, 1, tag);
            }
        };
        String urlString = LivingCoreConstant.getLabelServUrl(label, page);
        RequestParam params = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "onRequestLabelPage");
    }

    @Override
    public void requestPreviewPage(final int page) {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                // An empty body is reported as a preview error for this page without scheduling
                // any parsing.
                if (FP.empty(response)) {
                    onPreviewInfoError(page);
                } else {
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int code = LIVE_ERR_CODE;
                                JsonParser jp = new JsonParser();
                                JsonObject json = jp.parse(response).getAsJsonObject();
                                code = json.getAsJsonPrimitive(CODE).getAsInt();
                                if (code == LIVE_ERR_CODE) {
                                    onPreviewInfoError(page);
                                } else {
                                    // The stored preview map is replaced before the data object is
                                    // read, so a good code without usable data leaves it empty
                                    // until the next successful response.
                                    previewDatas = new LinkedHashMap<String, ArrayList<SpeItemInfo>>();
                                    SpeListInfo dataInfo = null;
                                    JsonObject data = json.getAsJsonObject(DATA);
                                    if (data != null) {
                                        dataInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(data, SpeListInfo.class);
                                    }
                                    if (dataInfo == null) {
                                        onPreviewInfoError(page);
                                    } else {
                                        // The map is filled before clients are notified, so
                                        // getPreviewBizs and getPreviewPageData already reflect
                                        // this page when onPreviewInfo is handled.
                                        savePreviewDataInMap(dataInfo.data);
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", 0, dataInfo.data, page, dataInfo.isLastPage);
                                    }
                                }
                            } catch (Throwable e) {
                                // Any exception, including a missing code field, ends in the same
                                // onPreviewInfo error notification as a network failure.
                                onPreviewInfoError(page);
                            }
                        }
                    }, 0);
                }
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                onPreviewInfoError(page);
            }
        };
        String urlString = UrlSettings.LIVING_HOME_PREVIEW_V2;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.put(PAGE_NO, String.valueOf(page));
        // Each new preview request resets the selected filter to All, the key savePreviewDataInMap
        // writes first.
        choosedNav = "All";
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "[livingpreview].[request]");
    }

    @Override
    public void requestChannelPreview() {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                if (FP.empty(response)) {
                    onPreviewInfoError(1);
                } else {
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int code = LIVE_ERR_CODE;
                                JsonParser jp = new JsonParser();
                                JsonObject json = jp.parse(response).getAsJsonObject();
                                if (json != null) {
                                    code = json.getAsJsonPrimitive(CODE).getAsInt();
                                }
                                if (code == LIVE_ERR_CODE) {
                                    onPreviewInfoError(1);
                                } else {
                                    // Unlike requestPreviewPage, the whole response object rather
                                    // than its data member is parsed into SpeListInfo, and the
                                    // result is neither stored nor grouped by biz; clients always
                                    // get page 1 marked as the last page.
                                    SpeListInfo dataInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(json, SpeListInfo.class);
                                    if (dataInfo == null) {
                                        onPreviewInfoError(1);
                                    } else {
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", 0, dataInfo.data, 1, 1);
                                    }
                                }
                            } catch (Throwable e) {
                                onPreviewInfoError(1);
                            }
                        }
                    }, 0);
                }
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                onPreviewInfoError(1);
            }
        };
        // mPreSid and mPreSSid come from setChannelPreviewInfo and are 0 until it is called, so
        // call it for the wanted channel before this request.
        String urlString = UrlSettings.LIVING_CHANNEL_PREVIEW + "live/" + mPreSid + "/" + mPreSSid;
        RequestParam params = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "[channelpreview].[request]");
    }

    /**
     * @param page 请求预览页面出错
     */
    void onPreviewInfoError(int page) {
        // Failures use the same argument shape as a success, with LIVE_ERR_CODE, null data and 1
        // in the last-page slot.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", LIVE_ERR_CODE, null, page, 1);
    }

    @Override
    public void requestTopicListPage(final int page) {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                if (FP.empty(response)) {
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", LIVE_ERR_CODE, null, page, 1);
                } else {
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Declared outside the try so the catch reports whatever code was
                            // read; it stays LIVE_ERR_CODE when the failure happens before the
                            // code is parsed.
                            int code = LIVE_ERR_CODE;
                            try {
                                JsonParser jp = new JsonParser();
                                JsonObject json = jp.parse(response).getAsJsonObject();
                                code = json.getAsJsonPrimitive(CODE).getAsInt();
                                if (code == LIVE_ERR_CODE) {
                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", code, null, page, 1);
                                } else {
                                    SpeListInfo dataInfo = null;
                                    JsonObject data = json.getAsJsonObject(DATA);
                                    if (data != null) {
                                        dataInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(data, SpeListInfo.class);
                                    }
                                    if (dataInfo == null) {
                                        // A good code without a parsable data object still reports
                                        // that code, but with null data and 1 in the last-page
                                        // slot.
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", code, null, page, 1);
                                    } else {
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", code, dataInfo.data, page, dataInfo.isLastPage);
                                    }
                                }
                            } catch (Throwable e) {
                                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", code, null, page, 1);
                            }
                        }
                    }, 0);
                }
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onTopicListInfo", LIVE_ERR_CODE, null, page, 1);
            }
        };
        String urlString = UrlSettings.LOLLIPOP_LIVING_TOPIC_LIST;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.put(PAGE_NO, String.valueOf(page));
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "[LivingTopicList].[request]");
    }

    @Override
    public void requestTopicDetailPage(final int page, final int id) {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                int code = LIVE_ERR_CODE;
                if (FP.empty(response)) {
                    // An empty body notifies synchronously through notifyClients with
                    // LIVE_ERR_CODE and no detail.
                    notifyClients(ILiveCoreClient.class, "onTopicDetailInfo", code, null);
                } else {
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TopicDetailInfo topicDetailInfo = null;
                            int code = LIVE_ERR_CODE;
                            try {
                                JsonParser jp = new JsonParser();
                                JsonObject json = jp.parse(response).getAsJsonObject();
                                code = json.getAsJsonPrimitive(CODE).getAsInt();
                                JsonObject data = json.getAsJsonObject(DATA);
                                if (data != null) {
                                    JsonArray dataList = data.getAsJsonArray("dataList");
                                    topicDetailInfo = new TopicDetailInfo();
                                    // Every field is read through getAsJsonPrimitive, so a missing
                                    // one throws and the catch switches the code to LIVE_ERR_CODE.
                                    topicDetailInfo.isLastPage = data.getAsJsonPrimitive("isLastPage").getAsInt();
                                    topicDetailInfo.bannerUrl = data.getAsJsonPrimitive("bannerUrl").getAsString();
                                    topicDetailInfo.topicName = data.getAsJsonPrimitive("topicName").getAsString();
                                    topicDetailInfo.topicDesc = data.getAsJsonPrimitive("topicDesc").getAsString();
                                    topicDetailInfo.dataList = (ArrayList<HomeItemInfo>) com.yy.mobile.util.json.JsonParser.parseJsonList(dataList, HomeItemInfo.class);
                                    topicDetailInfo.page = page;
                                }
                            } catch (Throwable e) {
                                code = LIVE_ERR_CODE;
                            }
                            // One onTopicDetailInfo notification follows both the success and the
                            // failure path of a parsed response.
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onTopicDetailInfo", code, topicDetailInfo);
                        }
                    }, 0);
                }
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                notifyClients(ILiveCoreClient.class, "onTopicDetailInfo", LIVE_ERR_CODE, null);
            }
        };
        // The topic id becomes a path segment, while the page goes into the page_no parameter.
        String urlString = UrlSettings.LOLLIPOP_LIVING_TOPIC_DETAIL + "/" + String.valueOf(id);
        MLog.info(this, " url = " + urlString);
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.put(PAGE_NO, String.valueOf(page));
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
    }

    @Override
    public void handleAttentionLivelist(List<HomeItemInfo> dataList, List<LineData> viewList) {
        if (!FP.empty(dataList)) {
            // Pairs items two per row with 1-based positions: for 5 items the loop runs for i = 0
            // and 2, giving rows (1,2) and (3,4), and the odd-size branch below adds item 5 on its
            // own.
            for (int i = 0; i < dataList.size() - 1; i += 2) {
                // Rows use type 1005 and a view type equal to that type's index in
                // DataParser.typeList plus one, the same for paired and single rows.
                LineData line = new LineData(0, 1005, DataParser.typeList.indexOf(Integer.valueOf(1005)) + 1);
                DoubleItemInfo item = new DoubleItemInfo();
                item.first = dataList.get(i);
                item.first.pos = i + 1;
                item.second = dataList.get(i + 1);
                item.second.pos = i + 2;
                line.data = item;
                viewList.add(line);
            }
            if (dataList.size() % 2 == 1) {
                LineData line = new LineData(0, 1005, DataParser.typeList.indexOf(Integer.valueOf(1005)) + 1);
                DoubleItemInfo item = new DoubleItemInfo();
                item.first = dataList.get(dataList.size() - 1);
                item.first.pos = dataList.size();
                // The last row of an odd-sized list carries only a first item; second is left
                // null.
                item.second = null;
                line.data = item;
                viewList.add(line);
            }
        }
    }

    @Override
    public void requestSubNavHomePage(final LiveNavInfo info, final SubLiveNavItem item, int bkt, final String tag, final int pos) {
        IDataParseListener listener = new IDataParseListener() {
            @Override
            public void onParseError(int result, int pageNo) {
                // Same flow as requestHomePage, but results carry the nav info and the caller's
                // pos, and failures send an empty list with -1 rather than null.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestSubNavHomePage", new ArrayList<LineData>(), info, -1, pos);
            }

            @Override
            public void onParseResult(List<LineData> viewList, int dataLastPage) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestSubNavHomePage", viewList, info, dataLastPage, pos);
            }
        };
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                if (!FP.empty(response)) {
                    setFragmentData(tag, new HomeFragmentData());
                }
                MLog.info("requestSubNavHomePage", "onResponse = " + (response == null ? 0 : response.length()));
                DataParser dataParser = DataParser.instance();
                dataParser.parseData(response, listener, tag, info, item);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestSubNavHomePage onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestSubNavHomePage", new ArrayList<LineData>(), info, -1, pos);
            }
        };
        String urlString = LivingCoreConstant.getServUrl(info, item);
        IMobileLiveCore iMobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        if (LivingCoreConstant.isNearTab(info, item) && iMobileLiveCore != null) {
            if (nearInfos.get(tag) == null) {
                nearInfos.put(tag, new NearTabInfo());
            }
        }
        else {
            RequestParam params = CommonParamUtil.fillCommonParam();
            params.put("bkt", String.valueOf(bkt));
            RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        }
        MLog.info(this, "requestSubNavHomePage");
    }

    @Override
    public void requestSubNavMorePages(final LiveNavInfo navInfo, final SubLiveNavItem subNavInfo, final int moduleId, final int page, final int pos, final String tag) {
        IDataParseListener listener = new IDataParseListener() {
            @Override
            public void onParseError(int result, int pageNo) {
                // Same flow as requestMorePage; results carry pos and moduleId back to the client,
                // and failures send an empty list with -1 in the last-page slot.
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequstSubNavMorePages", new ArrayList<LineData>(), -1, pos, moduleId);
            }

            @Override
            public void onParseResult(List<LineData> viewList, int dataLastPage) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequstSubNavMorePages", viewList, dataLastPage, pos, moduleId);
            }
        };
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                if (fragmentDatas.get(tag) == null || page == 1) {
                    fragmentDatas.put(tag, new HomeFragmentData());
                }
                MLog.info("requestSubNavMorePages", "onResponse = " + (response == null ? 0 : response.length()));
                DataParser dataParser = DataParser.instance();
                dataParser.parseData(response, listener, page == 1, moduleId, tag);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestSubNavMorePages onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequstSubNavMorePages", new ArrayList<LineData>(), -1, pos, moduleId);
            }
        };
        String urlString = LivingCoreConstant.getServUrl(navInfo, subNavInfo, moduleId, page);
        IMobileLiveCore iMobileLiveCore = CoreFactory.getCore(IMobileLiveCore.class);
        if (!LivingCoreConstant.isNearTab(navInfo, subNavInfo) || iMobileLiveCore == null) {
            RequestParam params = CommonParamUtil.fillCommonParam();
            params.put("bkt", "0");
            RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        }
        MLog.info(this, "requestSubNavMorePages");
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Each known max/min type pair is checked independently and only a matching message is
        // cast, so other protocol traffic passes through without effect.
        if (protocol.getMaxType().equals(ILiveCoreProtocol.MsgMaxType.LIVE_MAX) && protocol.getMinType().equals(ILiveCoreProtocol.MobMsgPopRsp.sMinType)) {
            ILiveCoreProtocol.MobMsgPopRsp rsp = (ILiveCoreProtocol.MobMsgPopRsp) protocol;
            notifyClients(ILiveCoreClient.class,
                    "onMobMsgPop", rsp.title, rsp.content);
        }
        if (protocol.getMaxType().equals(ILiveCoreProtocol.MsgMaxType.LIVING_MAX) && protocol.getMinType().equals(ILiveCoreProtocol.PlayRecordResp.sMinType)) {
            ILiveCoreProtocol.PlayRecordResp rsp = (ILiveCoreProtocol.PlayRecordResp) protocol;
            onPlayRecordRespond(rsp.anchorid, rsp.recordid);
        }
        if (protocol.getMaxType().equals(ILiveCoreProtocol.MsgMaxType.RESERVATION_MAX)) {
            //频道预约是否订阅
            if (protocol.getMinType().equals(ILiveCoreProtocol.PIsReservationProgramRsp.sMinType)) {
                ILiveCoreProtocol.PIsReservationProgramRsp rsp = (ILiveCoreProtocol.PIsReservationProgramRsp) protocol;
                MLog.info(this, " onReceive: PIsReservationProgramRsp = " + rsp.toString());
                // A null status map from the response becomes a null map in the notification.
                Map<Integer, Boolean> status_map = parseIsReservationProgramMap(rsp.status_map);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onReservationProgramReq", status_map);
            }
            else
                //订阅预约结果
                if (protocol.getMinType().equals(ILiveCoreProtocol.PReservationProgramRsp.sMinType)) {
                    ILiveCoreProtocol.PReservationProgramRsp rsp = (ILiveCoreProtocol.PReservationProgramRsp) protocol;
                    MLog.debug(this, "onReceive: PReservationProgramRsp = " + rsp.toString());
                    // A result of 0 counts as success; the event id and action sent with it are
                    // the values stored by the latest reservationProgram call, not read from the
                    // response.
                    boolean isSuccess = rsp.result.intValue() == 0;
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onReservationProgramResult", isSuccess, mEventId, mAct);
                }
        }
    }

    public void onPlayRecordRespond(long anchorid, String recordid) {
    }

    /**
     * Converts unsigned keys and values to ints, mapping a value of 1 to true and anything else to
     * false; for {7: 1, 9: 0} the result is {7: true, 9: false}.
     */
    private Map<Integer, Boolean> parseIsReservationProgramMap(Map<Uint32, Uint32> content) {
        if (content == null)return null;
        Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        Iterator<Uint32> iterator = content.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Uint32 key = iterator.next();
                Uint32 value = content.get(key);
                boolean status = value.intValue() == 1;
                map.put(key.intValue(), status);
            }
        }
        return map;
    }

    @Override
    public void notifyHiddenChanged(boolean isVisible) {
        notifyClients(ILiveCoreClient.class, "onNotifyHiddenChanged", isVisible);
    }

    @Override
    public void navToItem(int id) {
        notifyClients(ILiveCoreClient.class, "navToItem", id);
    }

    @Override
    public boolean getNavState() {
        return isSuccess;
    }

    @Override
    public void setNavState(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public void requestChannelAnchorInfo(long anchroId, String tpl) {
        final ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!FP.empty(response)) {
                                int code = LIVE_ERR_CODE;
                                JsonParser jp = new JsonParser();
                                JsonObject json = jp.parse(response).getAsJsonObject();
                                code = json.getAsJsonPrimitive(CODE).getAsInt();
                                // An error code sends nothing to clients, while a good code with
                                // no data object sends an empty AnchorLiveInfo.
                                if (code != LIVE_ERR_CODE) {
                                    JsonObject dataObj = json.getAsJsonObject(DATA);
                                    AnchorLiveInfo anchorLiveInfo = new AnchorLiveInfo();
                                    if (dataObj != null) {
                                        anchorLiveInfo = com.yy.mobile.util.json.JsonParser.parseJsonObject(dataObj, AnchorLiveInfo.class);
                                    }

                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestChannelAnchorInfo", anchorLiveInfo);
                                }
                            }
                        } catch (Throwable e) {
                            MLog.error(this, "requestChannelAnchorInfo Throwable error");
                            // A parse exception reports an empty AnchorLiveInfo, the same payload
                            // the network error path sends.
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRequestChannelAnchorInfo", new AnchorLiveInfo());
                        }
                    }
                }, 0);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestChannelAnchorInfo onErrorResponse = " + error);
                notifyClients(ILiveCoreClient.class, "onRequestChannelAnchorInfo", new AnchorLiveInfo());
            }
        };
        // uid and tpl are appended to the base URL string, and the shared cache controller is
        // attached.
        String urlString = UrlSettings.CHANNEL_LIVING_HOST_INFO_URL + "uid=" + anchroId + "&tpl=" + tpl;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.setCacheController(cacheController);
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "requestChannelAnchorInfo url= " + urlString);
    }

    @Override
    public void requestHomePageUIController() {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!FP.empty(response)) {
                                int code = LIVE_ERR_CODE;
                                JsonParser jp = new JsonParser();
                                JsonObject json = jp.parse(response).getAsJsonObject();
                                List<LiveUIController> uiControllers = new ArrayList<LiveUIController>();
                                code = json.getAsJsonPrimitive(CODE).getAsInt();

                                if (code != LIVE_ERR_CODE) {
                                    JsonArray dataList = json.getAsJsonArray(DATA);
                                    if (dataList != null && dataList.size() > 0) {
                                        uiControllers = com.yy.mobile.util.json.JsonParser.parseJsonList(dataList, LiveUIController.class);
                                    }
                                    if (!FP.empty(uiControllers)) {
                                        for (LiveUIController item : uiControllers) {
                                            // Only the style and reportNoView keys are read; their
                                            // switchs values become liveStyle and reportNoView,
                                            // other keys are ignored, and both values keep their
                                            // last setting until the next successful response.
                                            if (item.itemKey.equals("style")) {
                                                liveStyle = item.switchs;
                                            } else if (item.itemKey.equals("reportNoView")) {
                                                reportNoView = item.switchs;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            MLog.error(this, "requestHomePageUIController Throwable error");
                        }
                    }
                }, 0);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestHomePageUIController onErrorResponse = " + error);
            }
        };
        String urlString = UrlSettings.LIVING_HOME_UI_CONTROLLER;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.setCacheController(cacheController);
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "requestHomePageUIController");
    }

    @Override
    public int getDuanPaiIndex() {
        // Scans each top-level nav's sub navs for the first whose biz is duanpai, returns that sub
        // nav's index within its parent and stores the parent through setNavItem as a side effect;
        // -1 with mNavInfo unchanged when nothing matches or navList is empty.
        if (!FP.empty(navList)) {
            for (LiveNavInfo item : navList) {
                if (!FP.empty(item.getNavs())) {
                    for (int i = 0; i < item.getNavs().size(); i++) {
                        if (!FP.empty(item.getNavs().get(i).biz)) {
                            if ("duanpai".equals(item.getNavs().get(i).biz)) {
                                setNavItem(item);
                                return i;
                            }
                        }
                    }
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public LiveNavInfo getNavItem() {
        return mNavInfo;
    }

    @Override
    public void setNavItem(LiveNavInfo item) {
        mNavInfo = item;
    }

    @Override
    public void sendLiveUids(List<Long> ids, String biz, int type, String feedType) {
        // One request carries the device IMEI, the biz and all ids converted to unsigned 64-bit
        // values; moduleId, mac and type travel in extendInfo as text, so a type of 3 is sent as
        // "3".
        ILiveCoreProtocol.SendEverSeenLiveUidsReq req = new ILiveCoreProtocol.SendEverSeenLiveUidsReq();
        req.imei = TelephonyUtils.getImei(YYApp.gContext);
        req.biz = biz;
        List<Uint64> list = new ArrayList<Uint64>();
        for (int i = 0; i < ids.size(); i++) {
            list.add(Uint64.toUInt(ids.get(i)));
        }
        req.uids = list;
        req.extendInfo.put("moduleId", String.valueOf(type));
        req.extendInfo.put("mac", CommonParamUtil.getMac());
        req.extendInfo.put("type", feedType);
        sendEntRequest(req);
    }

    @Override
    public void setFragmentData(String tag, HomeFragmentData data) {
        // Empty tags and null data are ignored, so through this method an entry can be replaced
        // but never removed.
        if (!FP.empty(tag) && data != null) {
            fragmentDatas.put(tag, data);
        }
    }

    @Override
    public HomeFragmentData getFragmentData(String tag) {
        return FP.empty(tag) ? null : fragmentDatas.get(tag);
    }

    @Override
    public void setModuleData(String tag, int moduleId, LiveModuleData data) {
        // Creates the tag's HomeFragmentData on demand, then stores the module under its id,
        // replacing any earlier data for that id.
        if (!FP.empty(tag) && data != null) {
            if (getFragmentData(tag) == null) {
                setFragmentData(tag, new HomeFragmentData());
            }
            getFragmentData(tag).map.put(moduleId, data);
        }
    }

    @Override
    public LiveModuleData getModuleData(String tag, int moduleId) {
        // Null when the tag is empty or unknown, or has no module with that id.
        return !FP.empty(tag) && getFragmentData(tag) != null ? getFragmentData(tag).map.get(moduleId) : null;
    }

    /**
     * 请求成功，添加一个pageableId以及其在指定频道列表中的pos
     */
    @Override
    public void addPageableInfo(String tag, int moduleId, int pos) {
        // The id is appended on every call, so calling twice for one module lists it twice; the
        // position is stored only when that module's data already exists.
        if (getFragmentData(tag) != null)
            getFragmentData(tag).pageableIds.add(moduleId);
        if (getModuleData(tag, moduleId) != null)
            getModuleData(tag, moduleId).posInList = pos;
    }

    /**
     * 取出pageableId，用于请求
     */
    @Override
    public List<Integer> getPageableIds(String tag) {
        // Returns the stored list itself, not a copy, so callers see later additions.
        return getFragmentData(tag) != null ? getFragmentData(tag).pageableIds : null;
    }


    @Override
    public void removeUid(String tag, int moduleId, long uid) {
        // When the module exists, getFragmentData is non-null as well, because getModuleData found
        // the module through it. isSendUids becomes true after any successful removal and stays
        // true on later misses; it is cleared here only when the module has no data.
        if (getModuleData(tag, moduleId) != null) {
            boolean tmp = getModuleData(tag, moduleId).sendUids.remove(uid);
            if (!getFragmentData(tag).isSendUids)
                getFragmentData(tag).isSendUids = tmp;
        } else if (getFragmentData(tag) != null)
            getFragmentData(tag).isSendUids = false;
    }

    @Override
    public void sendNoViewUids(String tag, String biz) {
        // Sends only when reportNoView is 1 and a removal has set isSendUids. Each module with
        // remaining uids is sent separately with its module id as the type and feed type "1"; the
        // flag is cleared after the first send, but the loop still covers every module and the uid
        // sets are not emptied.
        if (reportNoView == 1 && fragmentDatas.get(tag) != null && fragmentDatas.get(tag).isSendUids) {
            HashMap<Integer, LiveModuleData> map = getFragmentData(tag).map;
            Iterator entries = map.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, LiveModuleData> entry = (Map.Entry<Integer, LiveModuleData>) entries.next();
                LinkedHashSet<Long> mSendUids = entry.getValue().sendUids;
                if (!FP.empty(mSendUids)) {
                    sendLiveUids(new ArrayList<Long>(mSendUids), biz, entry.getKey(), "1");
                    getFragmentData(tag).isSendUids = false;
                }
            }
        }
    }

    @Override
    public List<LiveNavInfo> getNavList() {
        return navList;
    }

    @Override
    public HashMap<String, String> getBizMap() {
        return bizMap;
    }

    @Override
    public HashMap<String, String> getIdxConfig() {
        return idxConfig;
    }

    @Override
    public int getLiveStyle() {
        return liveStyle;
    }

    @Override
    public int getReportNoView() {
        return reportNoView;
    }

    @Override
    public int getPageablePosCount(String tag, int moduleId) {
        // 0 when the module has no data.
        return getModuleData(tag, moduleId) != null ? getModuleData(tag, moduleId).posCount : 0;
    }

    /**
     * 保存ViewPager每一页展示的数据
     */
    @Override
    public void savePageData(String tag, ArrayList<LineData> data) {
        // Does nothing until the tag has a HomeFragmentData, so call it after a page request or
        // setFragmentData has created one.
        if (getFragmentData(tag) != null)
            getFragmentData(tag).mData = data;
    }

    @Override
    public ArrayList<LineData> getPageData(String tag) {
        return getFragmentData(tag) != null ? getFragmentData(tag).mData : null;
    }

    @Override
    public void setCurPos(int curPos) {
        this.viewPagerCurItem = curPos;
    }

    @Override
    public int getCurPos() {
        return viewPagerCurItem;
    }

    @Override
    public int getSubHomeCurPos() {
        return subHomeCurPos;
    }

    @Override
    public void setSubHomeCurPos(int subHomeCurPos) {
        this.subHomeCurPos = subHomeCurPos;
    }

    @Override
    public void setTopicSlipParam(SlipParam param) {
        this.topicSlipParam = param;
    }

    @Override
    public SlipParam getTopicSlipParam() {
        return topicSlipParam;
    }

    @Override
    public void sendPlayRecord(long anchorid, String recordid) {
        ILiveCoreProtocol.PlayRecordReq req = new ILiveCoreProtocol.PlayRecordReq();
        req.anchorid = new Uint32(anchorid);
        req.recordid = recordid;
        sendEntRequest(req);
    }

    @Override
    public ArrayList<String> getPreviewBizs() {
        // Returns a new list of keys in insertion order, so All comes first once data is saved;
        // null while nothing is stored.
        if (FP.empty(previewDatas)) {
            return null;
        }
        ArrayList<String> bizs = new ArrayList<String>();
        Collection<String> keys = previewDatas.keySet();
        for (Iterator it = keys.iterator(); it.hasNext(); ) {
            bizs.add(it.next().toString());
        }
        return bizs;
    }

    @Override
    public ArrayList<SpeItemInfo> getPreviewPageData(String biz) {
        // Null for an empty biz, an unknown biz or an empty preview map.
        return !FP.empty(previewDatas) && !FP.empty(biz) ? previewDatas.get(biz) : null;
    }

    /**
     * @param data 按照biz分组预览数据
     */
    private void savePreviewDataInMap(ArrayList<SpeItemInfo> data) {
        // The full list goes under All, and each item with a non-empty biz is also added to its
        // biz list; for items with biz A, B, A the keys are All, A, B with A holding two items,
        // and items without a biz appear only under All.
        if (!FP.empty(data)) {
            previewDatas.put("All", data);
            for (int i = 0; i < data.size(); i++) {
                SpeItemInfo item = data.get(i);
                if (!FP.empty(item.biz)) {
                    if (!previewDatas.containsKey(item.biz)) {
                        previewDatas.put(item.biz, new ArrayList<SpeItemInfo>());
                    }
                    previewDatas.get(item.biz).add(item);
                }
            }
        }
    }

    @Override
    public void notifyClientOnPreviewInfoByBiz(String biz) {
        // Remembers the chosen biz and replays its stored list as a single last page with code 0;
        // an unknown biz sends null data.
        choosedNav = biz;
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onPreviewInfo", 0, getPreviewPageData(biz), 1, 1);
    }

    @Override
    public String getChoosedNav() {
        return choosedNav;
    }

    @Override
    public int getPreviewExpandPos() {
        return previewExpandPos;
    }

    @Override
    public void setPreviewExpandPos(int expandPos, boolean isId) {
        // With isId true the argument is an item id: the position becomes the index of the first
        // All item with that id, or 0 when none matches, so ids [5, 9, 12] with 9 give 1, and -1
        // or -100 leave it at 0 without searching. With isId false the value is stored directly as
        // the index.
        if (isId) {
            previewExpandPos = 0;
            if (expandPos == -1 || expandPos == -100) {
                return;
            }
            ArrayList<SpeItemInfo> data = getPreviewPageData("All");
            if (!FP.empty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    SpeItemInfo item = data.get(i);
                    if (item.id == expandPos) {
                        previewExpandPos = i;
                        break;
                    }
                }
            }
        } else {
            previewExpandPos = expandPos;
        }
    }

    @Override
    public void isReservationProgramReqNoCache(List<Integer> eventIds) {
        // An empty or null list sends nothing; otherwise one request carries every id, and the
        // reply arrives through onReceive as onReservationProgramReq.
        if (!FP.empty(eventIds)) {
            ILiveCoreProtocol.PIsReservationProgramReq req = new ILiveCoreProtocol.PIsReservationProgramReq();
            for (int i = 0; i < eventIds.size(); i++) {
                req.event_id_set.add(new Uint32(eventIds.get(i).intValue()));
            }
            sendEntRequest(req);
            MLog.debug(this, "isReservationProgramReq: req = " + req.toString());
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
    }

    @Override
    public void reservationProgram(int eventId, Uint32 act) {
        ILiveCoreProtocol.PReservationProgramReq req = new ILiveCoreProtocol.PReservationProgramReq();
        // Stored before sending so onReceive can report them with the result; a second call before
        // the reply overwrites them.
        mEventId = eventId;
        mAct = act;
        req.event_id = new Uint32(eventId);
        req.action = act;
        sendEntRequest(req);
        MLog.debug(this, "reservationProgram: req = " + req.toString());
    }

    private long mPreSid = 0;
    private long mPreSSid = 0;

    @Override
    public void setChannelPreviewInfo(long sid, long ssid) {
        // requestChannelPreview builds its URL from these two ids.
        mPreSid = sid;
        mPreSSid = ssid;
    }

    @Override
    public int getSubNavSelected(String navName) {
        // -1 for an empty or unknown nav name.
        return !FP.empty(navName) && subNavSelectedMap != null && subNavSelectedMap.containsKey(navName) ? subNavSelectedMap.get(navName) : -1;
    }

    @Override
    public void setSubNavSelected(String navName, int selectedPos) {
        // Negative positions and empty names are ignored, and the map is recreated if it is null.
        if (!FP.empty(navName) && selectedPos >= 0) {
            if (subNavSelectedMap == null) {
                subNavSelectedMap = new HashMap<String, Integer>();
            }
            subNavSelectedMap.put(navName, selectedPos);
        }
    }

    void saveSecondNavSelectedInMap() {
        // Starts a new map, then for each top-level nav checks at most its first three sub navs
        // and records the index of the first one flagged SUB_NAV_SELECTED, or 0 when none is. With
        // five sub navs flagged only at index 4 the stored value is 0, since only indexes 0 to 2
        // are checked; navs with no sub navs get no entry.
        if (!FP.empty(navList)) {
            subNavSelectedMap = new HashMap<String, Integer>();
            for (int i = 0; i < navList.size(); i++) {
                LiveNavInfo item = navList.get(i);
                int count = item.navs.size() > 3 ? 3 : item.navs.size();
                if (count > 0) {
                    int selectedPos = 0;
                    for (int j = 0; j < count; j++) {
                        SubLiveNavItem innerItem = item.navs.get(j);
                        if (innerItem.selected == SUB_NAV_SELECTED) {
                            selectedPos = j;
                            break;
                        }
                    }
                    setSubNavSelected(item.biz, selectedPos);
                }
            }
        }
    }

    /**
     * generate RequestParam
     *
     * @param bkt 实验号
     * @param biz 附近页信息的tag
     * @return RequestParam
     */
    private RequestParam getPageRequestParam(int bkt, String biz) {
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.put("bkt", String.valueOf(bkt));
        if (getBDLocation() != null) {
            params.put("lng", String.valueOf(getBDLocation().longitude));
            params.put("lat", String.valueOf(getBDLocation().latitude));
        }
        if (getBDLocation() != null) {
            params.put("cty", getBDLocation().country);
            params.put("prv", getBDLocation().province);
            params.put("city", getBDLocation().city);
            NearTabInfo nearInfo = getNearTabInfo(biz);
            if (nearInfo != null && nearInfo.isChooseLoc && !FP.empty(nameCodeMap)) {
                params.put("prvOpt", nearInfo.prvOpt);
                params.put("cityOpt", nameCodeMap.get(nearInfo.cityOpt));
            }
        }
        return params;
    }

    @Override
    public void setMoreFragmentData(HomeFragmentData data) {
        moreFragmentData = data;
    }

    @Override
    public LiveModuleData getMoreFragmentModuleData(int moduleId) {
        // Null when no more-fragment data was set, when it has no module map, or when the module
        // id is absent.
        return (moreFragmentData != null && moreFragmentData.map != null) ? moreFragmentData.map.get(moduleId) : null;
    }

    @Override
    public LocationInfo getBDLocation() {
        return bdLocation;
    }

    @Override
    public void initNearTabInfo(String biz) {
        // Replaces any existing entry with a fresh NearTabInfo, dropping stored choices and tips
        // for that biz.
        if (!FP.empty(biz)) {
            nearInfos.put(biz, new NearTabInfo());
        }
    }

    @Override
    public NearTabInfo getNearTabInfo(String biz) {
        return biz != null ? nearInfos.get(biz) : null;
    }

    @Override
    public void setNearInfoIsChooseLoc(boolean isChoose, String biz) {
        // Each setNearInfo method updates the stored entry in place or creates one, then puts it
        // back under the biz; empty biz values are ignored.
        if (!FP.empty(biz)) {
            NearTabInfo nearInfo = getNearTabInfo(biz);
            if (nearInfo == null) {
                nearInfo = new NearTabInfo();
            }
            nearInfo.isChooseLoc = isChoose;
            nearInfos.put(biz, nearInfo);
        }

    }

    @Override
    public void setNearInfoChooseLoc(String prvOpt, String cityOpt, String biz) {
        if (!FP.empty(biz)) {
            NearTabInfo nearInfo = getNearTabInfo(biz);
            if (nearInfo == null) {
                nearInfo = new NearTabInfo();
            }
            nearInfo.prvOpt = prvOpt;
            nearInfo.cityOpt = cityOpt;
            nearInfos.put(biz, nearInfo);
            // The more page is told to refresh from the new location, while every other biz is
            // sent onChangeSubNavName with the chosen city.
            if ("fragment_tag_more".equals(biz)) {
                refreshNearPageWithLocateInfo(biz);
            } else {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onChangeSubNavName", cityOpt, biz);
            }
        }
    }

    @Override
    public void setNearInfoLocalChooseLoc(String localChoosePrv, String localChooseCity, String biz) {
        if (!FP.empty(biz)) {
            NearTabInfo nearInfo = getNearTabInfo(biz);
            if (nearInfo == null) {
                nearInfo = new NearTabInfo();
            }
            nearInfo.localChoosePrv = localChoosePrv;
            nearInfo.localChooseCity = localChooseCity;
            nearInfos.put(biz, nearInfo);
        }
    }

    @Override
    public void setNearInfoTips(String locateTips, String nolocateTips, String biz) {
        if (!FP.empty(biz)) {
            NearTabInfo nearInfo = getNearTabInfo(biz);
            if (nearInfo == null) {
                nearInfo = new NearTabInfo();
            }
            nearInfo.locateTips = locateTips;
            nearInfos.put(biz, nearInfo);
        }
    }

    @Override
    public void requestAreaInfo() {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            Type genType = new TypeToken<LinkedHashMap<?, ?>>() {
                            }.getType();
                            // The response is an object whose values are arrays of objects; Gson
                            // reads each object as a LinkedTreeMap, and names keep their response
                            // order.
                            LinkedHashMap<String, List<LinkedTreeMap>> itemMap = gson.fromJson(response, genType);
                            if (!FP.empty(itemMap)) {
                                Iterator<Map.Entry<String, List<LinkedTreeMap>>> iter = itemMap.entrySet().iterator();
                                while (iter.hasNext()) {
                                    Map.Entry entry = iter.next();
                                    List<LinkedTreeMap<String, String>> itemList = (List<LinkedTreeMap<String, String>>) entry.getValue();
                                    if (!FP.empty(itemList)) {
                                        List<String> list = new ArrayList<String>();
                                        for (LinkedTreeMap<String, String> map : itemList) {
                                            // Objects without a name are skipped, a code is
                                            // recorded only alongside a name, and a later
                                            // duplicate name overwrites the earlier code.
                                            if (map.containsKey("name")) {
                                                list.add(map.get("name"));
                                                if (map.containsKey("code")) {
                                                    nameCodeMap.put(map.get("name"), map.get("code"));
                                                }
                                            }
                                        }
                                        // Keys whose list is empty are not added; repeated calls
                                        // put the same keys again, and nameCodeMap keeps every
                                        // name seen so far.
                                        areaMap.put(entry.getKey().toString(), list);
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            MLog.error(this, "requestAreaInfo Throwable error" + t.toString());
                        }
                    }
                }, 0);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestAreaInfo onErrorResponse = " + error);
            }
        };
        String urlString = UrlSettings.LOLLIPOP_LIVING_AREA_JSON;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.setCacheController(cacheController);
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "requestAreaInfo");
    }

    @Override
    public LinkedHashMap<String, List<String>> getAreaMap() {
        return areaMap;
    }

    @Override
    public void refreshNearPageWithLocateInfo(String biz) {
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onRefreshNearPage", biz);
    }

    @Override
    public void scrollToHead(String biz, int height) {
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onScrollToHead", biz, height);
    }

    @Override
    public String getRealCityCode(String city) {
        // Falls back to the given city only while nameCodeMap is empty; once it has entries, an
        // unknown city gives null.
        return !FP.empty(nameCodeMap) ? nameCodeMap.get(city) : city;
    }

    /**
     * 推荐统计：按token记录扫描过的uid，满20个后上报
     */
    @Override
    public void putScannedHiidoRecomm(String biz, HomeItemInfo item) {
        // An item is recorded only when its pos is past the last recorded one, so scrolling back
        // does not count items twice. Uids are grouped by token as dash-joined text: token t with
        // uids 11 then 22 holds "11-22". When the count reaches 20 the batch is sent and reset.
        HomeFragmentData data = getFragmentData(biz);
        if (data != null && item != null) {
            HashMap<String, String> map = data.mapStatic;
            if (map != null && item.pos > data.posStatic) {
                if (map.containsKey(item.token)) {
                    String value = map.get(item.token);
                    value += "-" + item.uid;
                    map.put(item.token, value);
                } else {
                    map.put(item.token, item.uid + "");
                }
                data.posStatic = item.pos;
                data.countStatic++;
                if (data.countStatic >= 20) {
                    sendScannedHiidoRecomm(biz);
                }
            }
        }
    }

    /**
     * 上报扫描过的模块：token|uid-uid...，各项用$分割
     */
    @Override
    public void sendScannedHiidoRecomm(String biz) {
        // Entries follow HashMap order, and the trailing separator is removed, so tokens a and b
        // give a|11-22$b|33. After sending, the count and the map are cleared so the next batch
        // starts empty; an empty map sends nothing.
        HomeFragmentData data = getFragmentData(biz);
        if (data != null) {
            HashMap<String, String> map = data.mapStatic;
            if (!FP.empty(map)) {
                Property property = new Property();
                String value = "";
                Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = iter.next();
                    value += entry.getKey().toString() + "|" + entry.getValue().toString() + "$";
                }

                if (value.length() != 0) {
                    value = value.substring(0, value.length() - 1);
                    property.putString("hiidoRecomm", value);
                    // The sending user's id comes from the auth core, and the event and key
                    // strings are fixed.
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "52001", "0001", property);
                    data.countStatic = 0;
                    data.mapStatic.clear();
                }

            }
        }
    }

    @Override
    public void addLabelList(String id, LabelListInfo listInfo) {
        labelListMap.put(id, listInfo);
    }

    @Override
    public ArrayList<HomeItemInfo> getLabelList(String id, boolean canSlide) {
        // Lists with fewer than 8 names are returned whole. Longer lists return an 8-item window
        // starting at count, and canSlide first moves that start 8 ahead modulo the size, so with
        // 16 names successive slides show items 8 to 15 and then 0 to 7. Any exception is logged
        // and an empty list is returned.
        ArrayList<HomeItemInfo> list = new ArrayList<HomeItemInfo>();
        try {
            if (!FP.empty(id)) {
                LabelListInfo listInfo = labelListMap.get(id);
                if (listInfo != null && listInfo.names != null) {
                    if (listInfo.names.size() < 8) {
                        list.addAll(listInfo.names);
                    } else {
                        if (canSlide) {
                            listInfo.count = (listInfo.count + 8) % listInfo.names.size();
                        }
                        list.addAll(listInfo.names.subList(listInfo.count, listInfo.count + 8));
                    }
                }
            }
        } catch (Throwable th) {
            MLog.error(this, "getLabelList error" + th);
        }
        return list;
    }

    @Override
    public int getLabelCount(String id) {
        // The current window start for the id, or 0 when the id is empty or unknown.
        if (!FP.empty(id)) {
            LabelListInfo listInfo = labelListMap.get(id);
            if (listInfo != null) {
                return listInfo.count;
            }
        }
        return 0;
    }

    @Override
    public void reqOperationalConfig() {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            public void onResponse(final String response) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Uses org.json and treats only code 0 as success, unlike the
                            // LIVE_ERR_CODE check in the other requests; a missing code reads as 0
                            // through optInt. A missing data object throws from getJSONObject and
                            // is only logged.
                            JSONObject jObj = new JSONObject(response);
                            int code = jObj.optInt(CODE);
                            if (code != 0) {
                                MLog.info(this, " reqOperationalConfig code != 0");
                            } else {
                                JSONObject dataObj = jObj.getJSONObject(DATA);
                                if (dataObj != null) {
                                    int id = dataObj.optInt("id");
                                    String icon = dataObj.optString("icon");
                                    String url = dataObj.optString("url");
                                    // Only icon and url are passed on to clients.
                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "onReqOperationalConfig", icon, url);
                                }
                            }
                        } catch (Throwable th) {
                            MLog.error(this, "reqOperationalConfig Throwable error");
                        }
                    }
                }, 0);
            }
        };
        // Create an error listener for failure
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "reqOperationalConfig onErrorResponse = " + error);
            }
        };
        String urlString = UrlSettings.LIVE_OPERATIONAL_CONFIGURATION;
        RequestParam params = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(urlString, params, successListener, errorListener);
        MLog.info(this, "reqOperationalConfig");
    }


}
