/*
 * Runs three home-page queries; each builds parameters from the common set, submits an HTTP string
 * query with a success and an error listener, and reports to client interfaces by callback method
 * name. Recommendations are sent with notifyClients directly, while subscription and anchor
 * results are posted through IHandlerCore's notifyClientsInMainThread. Each failure path still
 * notifies: recommendations with null and false, subscriptions with null and 0, anchor info with
 * an empty AnchorLiveInfo.
 */
package com.garvato.core.live;

import com.yy.mobile.http.DefaultCacheController;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.UseCacheFirstAndGetNetworkCacheController;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.SubscriptionInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCoreImpl extends AbstractBaseCore implements IHomeCore {

    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final int HOME_INFO_SUCC_CODE = 0;
    public static final String HOME_INFO_MODULE_LIST = "moduleList";
    public static final String DATA_CODE = "dataCode";
    public static final String SUB_DATA_CODE = "subDataCode";

    public static final String PAGE_NO = "page";
    public static final String TEMPLATEID = "templateId";
    public static final String ID = "id";
    public static final String TOTAL_COUNT = "totalCount";
    private static final String LIVE_LIST = "liveList";
    private static final String IS_LAST_PAGE = "isLastPage";

    public static final int HOME_INFO_ERR_CODE = -1;

    @Override
    public void getRecommendInfos(final Boolean isLoad) {

        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt reads a missing or non-numeric code as 0, which equals
                    // HOME_INFO_SUCC_CODE, so a body without a code field is treated as success.
                    int code = json.optInt(CODE);
                    if (code != HOME_INFO_SUCC_CODE) {
                        notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
                    } else {
                        // optJSONArray gives null when data is absent or not an array, and that
                        // case is reported as failure.
                        JSONArray dataArray = json.optJSONArray(DATA);
                        if (dataArray == null) {
                            notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
                        } else {
                            List<HomePageInfo.LiveItemInfo> infos = JsonParser.parseJsonList(dataArray.toString(), HomePageInfo.LiveItemInfo.class);
                            // If the parsed list were null, this toString would throw and the
                            // catch would report failure instead.
                            MLog.info("DEVTAG", "getRecommendInfos result:" + infos.toString());
                            // isLoad is passed through only on success; every failure path sends
                            // false in its place.
                            notifyClients(IAnchorClient.class, "onGetRecommendInfos", infos, isLoad);
                        }
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                    notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
                }
            }
        };
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "devuser, getRecommendInfos onErrorResponse error = " + error);
                notifyClients(IAnchorClient.class, "onGetRecommendInfos", null, false);
            }
        };

        String url = UriProvider.RECOMMEND_REQ;
        RequestParam params = CommonParamUtil.fillCommonParam();
        // Only a fixed count of 10 is added here; no page number is sent for recommendations.
        params.add("count", "10");

        RequestManager.instance().submitStringQueryRequest(url, params, successListener, errorListener);
    }

    @Override
    public void getSubscriptions(long uid, final int pageNo, int pageSize) {
        MLog.info(this, "getSubscriptions uid:" + uid);
        // A uid of 0 skips the request and notifies at once on the calling thread, not through the
        // main-thread handler, with an empty list and a total of 0.
        if (uid == 0L) {
            notifyClients(ISubscriptionClient.class, "onGetSubscriptions", new ArrayList<SubscriptionInfo>(1), 0);
            return;
        }
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getJSONObject, getString and getInt throw when data, liveList or liveCount
                    // is missing, so such a body reaches the catch and clients get null and 0.
                    JSONObject data = json.getJSONObject("data");
                    String liveList = data.getString("liveList");
                    List<SubscriptionInfo> infos = JsonParser.parseJsonList(liveList, SubscriptionInfo.class);
                    // The total comes from the liveCount key, not from the totalCount name held in
                    // TOTAL_COUNT.
                    int totalCount = data.getInt("liveCount");
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscriptionClient.class, "onGetSubscriptions", infos, totalCount);
                } catch (Exception e) {
                    MLog.error(this, e);
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscriptionClient.class, "onGetSubscriptions", null, 0);
                }
            }
        };
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, error);
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISubscriptionClient.class, "onGetSubscriptions", null, 0);
            }
        };

        String url = UriProvider.LIVE_NOTICE;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.add("uid", String.valueOf(uid));
        params.add("page", String.valueOf(pageNo));
        params.add("pageSize", String.valueOf(pageSize));
        // Same cache controller type as the lianmai switch query; getAnchorInfo uses
        // DefaultCacheController instead.
        UseCacheFirstAndGetNetworkCacheController cacheController = new UseCacheFirstAndGetNetworkCacheController();
        params.setCacheController(cacheController);
        RequestManager.instance().submitStringQueryRequest(url, params, successListener, errorListener);
    }

    /**
     * msgContext is not sent to the server; it is handed back unchanged in every onGetAnchorInfo
     * callback, on success or failure.
     */
    @Override
    public void getAnchorInfo(long sid, long ssid, long aid, final int msgContext) {
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MLog.info(this, "onGetAnchorInfo = " + response);
                    JSONObject json = new JSONObject(response);
                    String data = json.getString("data");
                    AnchorLiveInfo info = JsonParser.parseJsonObject(data, AnchorLiveInfo.class);
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorClient.class, "onGetAnchorInfo", info, msgContext);
                } catch (Throwable e) {
                    MLog.error(this, e);
                    // On failure clients receive a new, empty AnchorLiveInfo rather than null,
                    // together with the same msgContext.
                    AnchorLiveInfo info = new AnchorLiveInfo();
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorClient.class, "onGetAnchorInfo", info, msgContext);
                }
            }
        };
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, error);
                AnchorLiveInfo info = new AnchorLiveInfo();
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorClient.class, "onGetAnchorInfo", info, msgContext);
            }
        };

        String url = UriProvider.LIVE_ANCHOR_INFO;
        RequestParam params = CommonParamUtil.fillCommonParam();
        params.add("sid", String.valueOf(sid));
        params.add("ssid", String.valueOf(ssid));
        params.add("aid", String.valueOf(aid));
        params.setCacheController(new DefaultCacheController());
        MLog.info(this, "getAnchorInfo  url = " + RequestManager.getUrlWithQueryString(url, params) + " msgContext = " + msgContext);
        RequestManager.instance().submitStringQueryRequest(url, params, successListener, errorListener);
    }

}
