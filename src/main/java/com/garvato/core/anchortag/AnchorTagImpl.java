/*
 * Keeps an anchor's tag data for the UI and fetches it over two channels. Tag queries and tag
 * edits go out as binary AnchorTagProtocol messages through the ent core. onReceive and onError
 * match the replies by message type and report them to IAnchorTagClient listeners. A query reply
 * is split by setTagsData into numbered pages of up to eight tags; page 1 goes out with the
 * callback, and getAnchorTags then cycles through the pages. Two HTTP label queries report through
 * IHandlerCore.notifyClientsInMainThread, and the live-label reply also refreshes the list that
 * getAnchorLiveTags returns. Each binary request kind keeps its pending context string, and a
 * reply is accepted only while that context is non-empty.
 */
package com.garvato.core.anchortag;

import android.util.SparseArray;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.TimeoutError;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorTagImpl extends AbstractBaseCore implements IAnchorTagCore {
    private static final int PAGE_COUNT = 8;
    public static final String TAG = "AnchorTagImpl";
    /**
     * The 1-based number of the page that getAnchorTags last handed out. It is 0 until the first
     * reply or the first call, and onReceive sets it to 1 because it has already delivered page 1
     * to listeners.
     */
    private int pages = 0;
    private int limit = 0;
    /**
     * The context returned by send for the pending tag query, or empty when none is pending.
     * onReceive drops ANCHOR_TAG_MIN_RSP replies while it is empty, and both onReceive and onError
     * clear it.
     */
    private String requestAnchorTagContext = "";
    private String requestAnchorTagInputContext = "";
    private List<String> userTagsList = new ArrayList<>();
    /**
     * Pages of tags keyed from 1 upward with no gaps, each holding at most eight non-empty
     * strings; setTagsData builds it.
     */
    private SparseArray<List<String>> anchorTagsArray = new SparseArray<>();
    /**
     * Only AnchorLiveLabelResponse fills this list. getAnchorLiveTags returns the same list
     * object, so callers see its contents change on each successful live-label reply.
     */
    private List<String> userLiveTagsList = new ArrayList<>();

    public AnchorTagImpl() {
        CoreManager.addClient(this);
        AnchorTagProtocol.registerProtocols();
    }

    /**
     * Advances pages and returns that page, wrapping after the last one. With 3 pages and pages =
     * 1 it returns page 2; with pages = 3 it wraps to page 1; with pages = 0 it returns page 1. It
     * returns null when there are no pages or when pages already exceeds the page count.
     */
    public List<String> getAnchorTags() {
        List<String> result = null;
        if (this.anchorTagsArray != null && this.anchorTagsArray.size() > 0 && this.pages <= this.anchorTagsArray.size()) {
            this.pages++;
            if (this.pages > this.anchorTagsArray.size()) {
                this.pages = 1;
            }
            result = this.anchorTagsArray.get(this.pages);
        }
        return result;
    }

    /**
     * Replaces the pages only when anchorTags is non-empty, and replaces the user tag list only
     * when userTags is non-null; limit is stored in every case. Null or empty strings are logged
     * and dropped, so a page can end up with fewer than eight tags or none at all.
     */
    public void setTagsData(List<String> anchorTags, List<String> userTags, int limit) {
        if (anchorTags != null) {
            if (anchorTags.size() > 0) {
                this.anchorTagsArray.clear();
                // 按每页8条拆分，页码从1开始
                int pageIndex = 1;
                // Full pages come first. With 19 tags, roundCount is 2 and divisibleIndex is 16,
                // so indexes 0-15 fill pages 1 and 2, and the remainder loop below puts indexes
                // 16-18 on page 3.
                int roundCount = anchorTags.size() / 8;
                int divisibleIndex = roundCount * 8;
                int k = 0;
                for (int i = 0; i < roundCount; i++) {
                    List<String> duplicateTags = new ArrayList<>();
                    for (int j = 0; j < 8; j++) {
                        // k moves forward for every slot, whether the tag is kept or dropped, so
                        // after each full page it points at the first index of the next page.
                        int k2 = k + 1;
                        String steText = anchorTags.get(k);
                        if (steText != null && !steText.isEmpty()) {
                            duplicateTags.add(steText);
                            k = k2;
                        } else {
                            MLog.info("setTagsData", "anchorTags steText = " + steText + ", i = " + k);
                            k = k2;
                        }
                    }
                    SparseArray<List<String>> sparseArray = this.anchorTagsArray;
                    int pageIndex2 = pageIndex + 1;
                    sparseArray.put(pageIndex, duplicateTags);
                    pageIndex = pageIndex2;
                }
                int roundModelCount = anchorTags.size() % 8;
                if (roundModelCount > 0) {
                    List<String> modelTags = new ArrayList<>();
                    for (int i2 = divisibleIndex; i2 < anchorTags.size(); i2++) {
                        String steText2 = anchorTags.get(i2);
                        if (steText2 == null || steText2.isEmpty()) {
                            MLog.info("setTagsData", "anchorTags steText = " + steText2 + ", i = " + i2);
                        } else {
                            modelTags.add(steText2);
                        }
                    }
                    this.anchorTagsArray.put(pageIndex, modelTags);
                }
            }
        }
        if (userTags != null) {
            this.userTagsList.clear();
            for (int i3 = 0; i3 < userTags.size(); i3++) {
                String steText3 = userTags.get(i3);
                if (steText3 == null || steText3.isEmpty()) {
                    MLog.info("setTagsData", "userTags steText = " + steText3 + ", i = " + i3);
                } else {
                    this.userTagsList.add(steText3);
                }
            }
        }
        this.limit = limit;
    }

    /**
     * Cancels the query still pending, if any, then sends a new one and stores its context for
     * onReceive. With no ent core, nothing is sent and no listener is told.
     */
    public void questAnchorTag(long uid) {
        if (CoreManager.getEntCore() != null) {
            if (!(this.requestAnchorTagContext == null || this.requestAnchorTagContext.isEmpty())) {
                CoreManager.getEntCore().cancel(this.requestAnchorTagContext);
            }
            AnchorTagProtocol.PAnchorTagReq req = new AnchorTagProtocol.PAnchorTagReq();
            req.uid = Uint32.toUInt(uid);
            this.requestAnchorTagContext = CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(3000, 2, 0.0f, false));
            return;
        }
        MLog.info("questAnchorTag", "CoreManager.getEntCore = null");
    }

    public void questAnchorTagInput(long uid, boolean isFans, List<String> tags) {
        if (CoreManager.getEntCore() != null) {
            if (!(this.requestAnchorTagInputContext == null || this.requestAnchorTagInputContext.isEmpty())) {
                CoreManager.getEntCore().cancel(this.requestAnchorTagInputContext);
            }
            AnchorTagProtocol.PAnchorTagInputReq req = new AnchorTagProtocol.PAnchorTagInputReq();
            req.uid = Uint32.toUInt(uid);
            // The flag is sent as an unsigned int: 1 for fans, 0 otherwise.
            req.isFans = isFans ? Uint32.toUInt(1) : Uint32.toUInt(0);
            req.tags = tags;
            this.requestAnchorTagInputContext = CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(3000, 2, 0.0f, false));
            return;
        }
        MLog.info("questAnchorTagInput", "CoreManager.getEntCore = null");
    }

    /**
     * Ignores every message outside ANCHOR_TAG_MAX. Within it, only the two response min types are
     * handled; any other min type is ignored.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol response) {
        if (response.getMaxType().equals(AnchorTagProtocol.MsgMaxType.ANCHOR_TAG_MAX)) {
            if (response.getMinType().equals(AnchorTagProtocol.MsgMinType.ANCHOR_TAG_MIN_RSP)) {
                if (FP.empty(this.requestAnchorTagContext)) {
                    MLog.warn("onReceive", "ANCHOR_TAG_MIN_RSP requestAnchorTagContext empty");
                    return;
                }
                // Clearing the context before processing means a duplicate reply for the same
                // request hits the empty check above and is dropped.
                this.requestAnchorTagContext = "";
                AnchorTagProtocol.PAnchorTagRsp rsp = (AnchorTagProtocol.PAnchorTagRsp) response;
                // Passes the current limit field, not rsp.limit; the reply's limit reaches
                // listeners only through info.limit below.
                setTagsData(rsp.atags, rsp.utags, this.limit);
                // Page 1 goes out with the callback, so the next getAnchorTags call returns page
                // 2, or page 1 again when there is only one page.
                this.pages = 1;
                AnchorTagInfo info = new AnchorTagInfo();
                info.limit = rsp.limit.intValue();
                if (!(this.anchorTagsArray == null || this.anchorTagsArray.size() <= 0)) {
                    info.atags = this.anchorTagsArray.get(this.pages);
                }
                if (this.userTagsList != null && this.userTagsList.size() > 0) {
                    // info.utags is the userTagsList object itself, so a later setTagsData call
                    // with non-null userTags clears and refills the list that listeners already
                    // hold. When the list is empty, the default empty list in AnchorTagInfo stays.
                    info.utags = this.userTagsList;
                }
                notifyClients(IAnchorTagClient.class, "onAnchorTag", rsp.result.intValue(), info);
            } else if (response.getMinType().equals(AnchorTagProtocol.MsgMinType.ANCHOR_TAG_INPUT_MIN_RSP)) {
                if (FP.empty(this.requestAnchorTagInputContext)) {
                    MLog.warn("onReceive", "ANCHOR_TAG_INPUT_MIN_RSP requestAnchorTagInputContext empty");
                    return;
                }
                this.requestAnchorTagInputContext = "";
                notifyClients(IAnchorTagClient.class, "onAnchorTagInput", ((AnchorTagProtocol.PAnchorTagInputRsp) response).result.intValue());
            }
        }
    }

    /**
     * The failed message is cast to the response class for its min type so its result can be
     * passed to the error callback. Clearing the context means a late reply for that request is
     * dropped, and the next request has nothing to cancel.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol response, EntError error) {
        if (response.getMaxType().equals(AnchorTagProtocol.MsgMaxType.ANCHOR_TAG_MAX)) {
            if (response.getMinType().equals(AnchorTagProtocol.MsgMinType.ANCHOR_TAG_MIN_RSP)) {
                this.requestAnchorTagContext = "";
                notifyClients(IAnchorTagClient.class, "onAnchorTagError", ((AnchorTagProtocol.PAnchorTagRsp) response).result.intValue());
                MLog.info("onError", "ANCHOR_TAG_MIN_RSP error =  " + error);
            } else if (response.getMinType().equals(AnchorTagProtocol.MsgMinType.ANCHOR_TAG_INPUT_MIN_RSP)) {
                this.requestAnchorTagInputContext = "";
                notifyClients(IAnchorTagClient.class, "onAnchorTagInputError", ((AnchorTagProtocol.PAnchorTagInputRsp) response).result.intValue());
                MLog.info("onError", "ANCHOR_TAG_INPUT_MIN_RSP error =  " + error);
            }
        }
    }

    /**
     * Sends an HTTP query with the anchor id as parameter aid plus the common parameters. One
     * AnchorLabelResponse serves as both the success and the error listener, and it carries the
     * uid so the success callback can report it. Unlike requestLiveLabelData, a uid of 0 is still
     * sent.
     */
    public void requestLabelData(long anchorUid) {
        AnchorLabelResponse response = new AnchorLabelResponse();
        response.uid = anchorUid;
        String url = LinkUriProvider.ANCHOR_LABEL_REQUEST_URL;
        RequestParam param = CommonParamUtil.fillCommonParam();
        param.put("aid", String.valueOf(anchorUid));
        RequestManager.instance().submitStringQueryRequest(url, param, response, response);
    }

    /**
     * A uid of 0 sends nothing and triggers no callback. The uid is appended to the URL rather
     * than sent as a parameter.
     */
    public void requestLiveLabelData(long anchorUid) {
        if (anchorUid != 0) {
            AnchorLiveLabelResponse response = new AnchorLiveLabelResponse();
            String url = LinkUriProvider.ANCHOR_LIVE_LABEL_REQUEST_URL + anchorUid;
            MLog.verbose("TAG", "requestLiveLabelData " + url);
            RequestManager.instance().submitStringQueryRequest(url, CommonParamUtil.fillCommonParam(), response, response);
        }
    }

    public List<String> getAnchorLiveTags() {
        return this.userLiveTagsList;
    }

    private class AnchorLabelResponse implements ResponseListener<String>, ResponseErrorListener {
        long uid = 0;

        @Override
        public void onErrorResponse(RequestError error) {
            // Failures here are only logged, and no listener is notified.
            if (error instanceof TimeoutError) {
                MLog.warn(this, "request time out.");
            }
            if (error.responseData != null) {
                MLog.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }

        @Override
        public void onResponse(String response) {
            try {
                MLog.verbose("hsj", "AnchorLabelResponse " + response);
                JSONObject responseObj = new JSONObject(response);
                // optInt yields 0 when code is missing, and optJSONArray yields null when data is
                // missing or not an array, so listeners can receive a null array.
                int resultCode = responseObj.optInt("code");
                JSONArray data = responseObj.optJSONArray("data");
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLabelResponse", resultCode, this.uid, data);
                MLog.verbose("hsj", "AnchorLabelResponse resultCode is " + resultCode);
            } catch (Exception e) {
                // A body that is not a JSON object lands here and is only logged; no callback is
                // made.
                MLog.info("hsj", "AnchorLabelResponse Exception:" + e);
            }
        }
    }

    private class AnchorLiveLabelResponse implements ResponseListener<String>, ResponseErrorListener {
        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                MLog.warn(this, "request time out.");
            }
            if (error.responseData != null) {
                MLog.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
            // Errors still notify listeners, passing 0 and an empty AnchorTagInfo, so listeners
            // hear about failures too.
            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", 0, new AnchorTagInfo());
        }

        @Override
        public void onResponse(String response) {
            try {
                MLog.verbose("AnchorTagImpl", "AnchorLiveLabelResponse " + response);
                AnchorTagInfo anchorTag = new AnchorTagInfo();
                JSONObject responseObj = new JSONObject(response);
                int resultCode = responseObj.optInt("code");
                long uid = 0;
                // A non-zero code reports uid 0 with empty tags and leaves userLiveTagsList
                // unchanged.
                if (resultCode != 0) {
                    ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", uid, anchorTag);
                } else {
                    JSONObject data = responseObj.optJSONObject("data");
                    // With code 0 but no data object, uid stays 0 and the tags stay empty, yet the
                    // stored live list is still cleared below.
                    if (data != null) {
                        uid = data.optLong("uid");
                        JSONArray tags = data.optJSONArray("tags");
                        if (tags != null) {
                            for (int i = 0; i < tags.length(); i++) {
                                anchorTag.atags.add(tags.optString(i));
                            }
                        }
                    }
                    AnchorTagImpl.this.userLiveTagsList.clear();
                    AnchorTagImpl.this.userLiveTagsList.addAll(anchorTag.atags);
                    ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", uid, anchorTag);
                }
            } catch (Throwable e) {
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", 0, new AnchorTagInfo());
                MLog.info("AnchorTagImpl", "AnchorLiveLabelResponse Exception:" + e);
            }
        }
    }
}
