/*
 * Builds a postMoment request on the moment servant from text plus optional location, pictures,
 * share link and title, bar, topic, video and red envelope data. Every constructor chains down to
 * the thirteen-argument one, which stores all fields. setParams then copies each optional value
 * into the request only when it is present, treating null, empty strings, empty lists and -1 as
 * absent. handle decodes tRsp whatever the response code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.EFilterCond;
import MDW.LocationInf;
import MDW.PostMomentReq;
import MDW.PostMomentRsp;
import MDW.PostRedEnvlpInfo;
import MDW.PostVideoInf;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

public class ProPostMoment extends ProtocolWrapper<PostMomentRsp> {

    private String content;
    /**
     * The initial 1 is always replaced, because every constructor ends in the one that sets
     * filterCond from the enum's value().
     */
    private int filterCond = 1;
    private LocationInf location;
    private ArrayList<String> pics;
    private String shareUrl;
    private String shareTitle;
    private boolean pushMsg;
    private long barId;
    private String topicStr;
    private int momType;
    private long videoColor;
    private PostVideoInf postVideoInf;
    private PostRedEnvlpInfo redEnvlpInfo;

    // red envelope moment (moment type 8)
    public ProPostMoment(String content, LocationInf location, long barId, PostRedEnvlpInfo redEnvlpInfo) {
        // Fixes the filter to EFilterCond.E_ALL and sets no pictures, share URL, topic, push,
        // video info or share title, with video colour -1, so none of those reach the request.
        this(content, location, EFilterCond.E_ALL, null, null, false, barId, null, 8,
                -1, null, null, redEnvlpInfo);
    }

    public ProPostMoment(String content, LocationInf location, EFilterCond filterCond, ArrayList<String> pics,
            String shareUrl, boolean pushMsg, long barId, String topicStr, int momType) {
        // videoColor -1 and null video info mean neither is sent.
        this(content, location, filterCond, pics, shareUrl, pushMsg, barId, topicStr, momType, -1, null);
    }

    public ProPostMoment(String content, LocationInf location, EFilterCond filterCond, ArrayList<String> pics,
            String shareUrl, boolean pushMsg, long barId, String topicStr, int momType, long videoColor,
            PostVideoInf postVideoInf) {
        this(content, location, filterCond, pics, shareUrl, pushMsg, barId, topicStr, momType, videoColor,
                postVideoInf, null);
    }

    public ProPostMoment(String content, LocationInf location, EFilterCond filterCond, ArrayList<String> pics,
            String shareUrl, boolean pushMsg, long barId, String topicStr, int momType, long videoColor,
            PostVideoInf postVideoInf, String shareTitle) {
        this(content, location, filterCond, pics, shareUrl, pushMsg, barId, topicStr, momType, videoColor,
                postVideoInf, shareTitle, null);
    }

    public ProPostMoment(String content, LocationInf location, EFilterCond filterCond, ArrayList<String> pics,
            String shareUrl, boolean pushMsg, long barId, String topicStr, int momType, long videoColor,
            PostVideoInf postVideoInf, String shareTitle, PostRedEnvlpInfo redEnvlpInfo) {
        this.shareTitle = shareTitle;
        this.content = content;
        this.location = location;
        // filterCond must not be null, since calling value() on it would throw
        // NullPointerException.
        this.filterCond = filterCond.value();
        this.pics = pics;
        this.shareUrl = shareUrl;
        this.pushMsg = pushMsg;
        this.videoColor = videoColor;
        this.postVideoInf = postVideoInf;

        this.barId = barId;
        this.topicStr = topicStr;
        this.momType = momType;
        this.redEnvlpInfo = redEnvlpInfo;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "postMoment";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        PostMomentReq req = new PostMomentReq();
        req.tId = getLoginUserIdPriority();
        req.sContent = content;
        req.iType = momType;
        if (location != null) {
            req.tLocation = location;
        }
        req.iCond = filterCond;
        // An empty picture list is treated like null and left off the request.
        if (pics != null && pics.size() > 0) {
            req.vPics = pics;
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            req.sShareUrl = shareUrl;
        }
        req.bPublicAccountPush = pushMsg;
        // -1 marks no bar; any other id, including 0, is sent.
        if (barId != -1l) {
            req.lBarId = barId;
        }
        if (!TextUtils.isEmpty(topicStr)) {
            req.sTopicStr = topicStr;
        }
        // Same -1 marker for video colour, which both the red envelope constructor and the
        // nine-argument one pass.
        if (videoColor != -1) {
            req.lVideoColor = videoColor;
        }
        if (postVideoInf != null) {
            req.tVideoInf = postVideoInf;
        }
        
        if(!TextUtils.isEmpty(shareTitle)){
            req.sShareTitle = shareTitle;
        }
        
        // Unlike the other optional fields, this one is assigned unconditionally, so a null
        // redEnvlpInfo is written as null.
        req.tRedEnvlpInfo = redEnvlpInfo;
        param.put("tReq", req);
    }

    @Override
    protected PostMomentRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {
        // There is no respCode check here: the body is decoded even on failure or when the code is
        // null.
        PostMomentRsp resp = new PostMomentRsp();
        resp = pack.getByClass("tRsp", resp);
        return resp;

    }
}
