/*
 * Tracks revenue activity pages for the current channel, gift competitions and team competitions,
 * and tells the web view layer when to start, update or close them. The request methods build
 * ChannelRevenueProtocol requests and send them with sendEntRequest. Replies and broadcasts come
 * back through onReceive, which routes them by max type and then min type to private handlers.
 * Most handlers drop messages that name another channel, then notify IWebViewClient or
 * IChannelRevenueClient listeners. Gift competitions and team competitions each keep their own
 * state: a current act, a first-response flag or running flag, and a main-looper timer. The timer
 * clears the competition when it fires, (leftTime + 15) seconds after it was posted.
 */
package com.garvato.core.channel.revenue;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.ui.webview.IWebViewController;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.protos.PMobcli;
import com.garvato.core.webview.IWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:LIVE_WEB activity 以及 礼物PK等
 **/

public class ChannelRevenueCoreImpl extends AbstractBaseCore implements IChannelRevenueCore {

    /**
     * Cleared and refilled by each medal reply. getMedalInfo hands out this same instance, so a
     * caller's reference shows later clears and refills.
     */
    private Map<String, String> mMedalInfo = new HashMap<String, String>();
    /**
     * Set and removed by the UI side. While it is null, getWebViewCenterLeftPosition returns null
     * instead of delegating.
     */
    private IWebViewController webViewController = null;

    public static int actWidth = 0;

    public static final String HEAD_URL = "headUrl";
    /**
     * MEDAL_URL, MEDAL_ID and ACT_ID are used in two ways: as keys read from the medal reply, and
     * as keys in the map that getMedalInfo returns.
     */
    public static final String MEDAL_URL = "medalUrl";
    public static final String MEDAL_ID = "medalId";
    public static final String ACT_ID = "actId";


    /**
     * Act data keyed by act tag. getCacheActJsonByTag reads it, and cleadActInfo empties it when
     * the user leaves the channel.
     */
    private Map<String, MobileActData> mCacheActData = new HashMap<String, MobileActData>();
    /**
     * The gift competition currently shown. Non-null means a competition page is known;
     * clearCompet sets it back to null.
     */
    private MobileActData mCompetitionAct = null;
    /**
     * Created lazily by startCompetTime and nulled by clearCompet, so the next competition starts
     * with a fresh handler and runnable.
     */
    private Handler mCompetHandler = null;
    private Runnable mCompetRunnable = null;
    /**
     * True until the first open competition reply starts the page. A closed reply or clearCompet
     * sets it back to true. It decides whether an open reply starts the page or only pushes an
     * update to it.
     */
    private boolean flagNew = true;

    //group compet variable
    private boolean isTeamCompetRunning = false;     //if the team compet is running
    /**
     * The empty string means no team competition page is known. The stop and kick handlers ignore
     * their messages while it is empty.
     */
    private String teamCompetActName = "";          //an unique name to identify the team compet
    private Handler teamCompetHandler = null;       //use a handler to do the time count
    private Runnable teamCompetRunnable = null;     //closes the team compet when time's up

    public ChannelRevenueCoreImpl() {
        ICoreManager.addClient(this);
        ChannelRevenueProtocol.registerProtocols();
    }

    @Override
    public void setWebviewController(IWebViewController webviewController) {
        this.webViewController = webviewController;
    }
    @Override
    public void removeWebviewController(){
        webViewController = null;
    }

    /**
     * Delegates to the registered controller and returns whatever it returns for this act name.
     */
    @Override
    public Point getWebViewCenterLeftPosition(String actName){
        if (webViewController == null) {
            return null;
        }
        return webViewController.getWebViewCenterLeftPosition(actName);
    }

    /**
     * The reply arrives as PActivityChannelInfoResp and is handled by onMainWebChannelInfo.
     * Besides the two channel ids, the request carries version 1, terminal 2 and a topMicUid of 0.
     */
    @Override
    public void reqIsChannelRevenueActShow(long topCid, long subCid, long topMicId) {
        MLog.info("yChannelRevenue", "[channel].[actionProtocol].[reqIsChannelRevenueActShow] topCid=%d,subCid=%d,topMicId=%d", topCid, subCid, topMicId);
        ChannelRevenueProtocol.PActivityChannelInfoReq revenueReq = new ChannelRevenueProtocol.PActivityChannelInfoReq();

        revenueReq.mIntInfo.put("version", Uint32.toUInt(1));
        revenueReq.mIntInfo.put("topSid", Uint32.toUInt(topCid));
        revenueReq.mIntInfo.put("subSid", Uint32.toUInt(subCid));
        //终端类型 mob
        revenueReq.mIntInfo.put("terminal", Uint32.toUInt(2));
        //麦上 topId
        revenueReq.mIntInfo.put("topMicUid", Uint32.toUInt(0));
        sendEntRequest(revenueReq);
    }

    /**
     * Sends the same fields as reqIsChannelRevenueActShow, but as the live request type. Its reply
     * goes to onLiveWebChannelInfo, and later changes arrive through
     * onLiveMainWebChannelInfoUpdate.
     */
    @Override
    public void reqIsChannelLiveRevenueActShow(long topCid, long subCid, long topMicId) {
        ChannelRevenueProtocol.PActivityLiveChannelInfoReq revenueReq = new ChannelRevenueProtocol.PActivityLiveChannelInfoReq();

        revenueReq.mIntInfo.put("version", Uint32.toUInt(1));
        revenueReq.mIntInfo.put("topSid", Uint32.toUInt(topCid));
        revenueReq.mIntInfo.put("subSid", Uint32.toUInt(subCid));
        //终端类型 mob
        revenueReq.mIntInfo.put("terminal", Uint32.toUInt(2));
        //麦上 topId
        revenueReq.mIntInfo.put("topMicUid", Uint32.toUInt(0));

        sendEntRequest(revenueReq);
    }

    /**
     * Asks whether a gift competition is open in this channel. The reply PMobCompetitionInfoRsp
     * drives onQueryNewCompetRevenueInfo.
     */
    @Override
    public void reqIsCompetRevenueActShow(long topCid, long subCid) {
        ChannelRevenueProtocol.PMobCompetitionInfoReq giftRevenueReq = new ChannelRevenueProtocol.PMobCompetitionInfoReq();
        giftRevenueReq.topcid = Uint32.toUInt(topCid);
        giftRevenueReq.subcid = Uint32.toUInt(subCid);
        sendEntRequest(giftRevenueReq);
    }

    /**
     * Forwards JSON from an activity page to the server. The act name and id go into the header
     * extension only when both are non-empty; otherwise the extension map is sent empty. The reply
     * needs these tags to be routed back to the right page.
     */
    @Override
    public void reqRevenueActWebToServer(String jsonStr, String tag, String tagId) {
        ChannelRevenueProtocol.PTouchuanMsgReq req = new ChannelRevenueProtocol.PTouchuanMsgReq();
        req.jsonStr = jsonStr;
        Map<Uint16, String> headerExtend = new HashMap<Uint16, String>();
        if (!FP.empty(tag) && !FP.empty(tagId)) {
            headerExtend.put(new Uint16(PMobcli.MobHead.KeyEnum.Tag_MobileActName_key.getValue()), tag);
            headerExtend.put(new Uint16(PMobcli.MobHead.KeyEnum.Tag_MobileAct_id.getValue()), tagId);
        }
        sendEntRequest(req, headerExtend);
    }

    /**
     * Dispatches first by max type and then by min type. Messages whose types match none of the
     * branches are ignored without any log.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol.getMaxType() == ChannelRevenueProtocol.MsgMaxType.ACTIVITY_MAX) {
            if (entProtocol.getMinType() == ChannelRevenueProtocol.PActivityChannelInfoResp.sMinType) {
                onMainWebChannelInfo(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PTouchuanMsgBC.sMinType) {
                onEntQueryWebToServer(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PTouchuanMsgRsp.sMinType) {
                onQueryWebToServer(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PActivityQueryMedalResp.sMinType) {
                onQueryMedalInfo(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PActivityChannelInfoNewActiveResp.sMinType) {
                onMainNewWebChannelInfo(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PTouchuanMsgNewActiveBC.sMinType) {
                onEntQueryWebToServerNew(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PTouchuanMsgNewAcitiveRsp.sMinType) {
                onQueryWebToServerNew(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PActivityMobCommonBC.sMinType) {
                onCommonBC(entProtocol);
            }
        } else if (entProtocol.getMaxType() == ChannelRevenueProtocol.MsgMaxType.MAX_TYPE_GIFT_COMPETITION) {
            if (entProtocol.getMinType() == ChannelRevenueProtocol.PMobCompetitionInfoRsp.sMinType) {
                onQueryNewCompetRevenueInfo(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PStopCompetitionRsp.sMinType) {
                onCloseCompetInfo(entProtocol);
            }
        } else if (entProtocol.getMaxType() == ChannelRevenueProtocol.MsgMaxType.MAX_TYPE_GIFT_TEAM_COMPETITION) {
            if (entProtocol.getMinType() == ChannelRevenueProtocol.PMobTeamCompetitionInfoRsp.sMinType) {
                onTeamCompetResp(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PStopTeamCompetitionRsp.sMinType) {
                onStopTeamCompet(entProtocol);
            } else if (entProtocol.getMinType() == ChannelRevenueProtocol.PTirenTeamCompetitionRsp.sMinType) {
                onKickManTeamCompet(entProtocol);
            }
        }else if (entProtocol.getMaxType() == ChannelRevenueProtocol.MsgMaxType.ACTIVITY_LIVE_WEB_MAX) {
            if (entProtocol.getMinType() == ChannelRevenueProtocol.PActivityLiveChannelInfoResp.sMinType) {
                onLiveWebChannelInfo(entProtocol);
            }else if (entProtocol.getMinType() == ChannelRevenueProtocol.PActivityLiveChannelInfoUpdateResp.sMinType) {
                onLiveMainWebChannelInfoUpdate(entProtocol);
            }
        }
    }

    /**
     * Leaving a channel only empties the act cache. Competition state and timers are not reset
     * here.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        cleadActInfo();
    }

    /**
     * Returns 0 for null, empty or unparsable text. For example, "12a" throws, the exception is
     * logged, and the result stays 0.
     */
    private int safeParseInt(String value) {
        int result = 0;

        try {
            if (value != null && value.length() != 0) {
                result = Integer.valueOf(value);
            }
        } catch (Exception e) {
            MLog.debug(this, "safeParseInt " + value);
        }
        return result;
    }

    /**
     * Applies no channel filter. It passes the JSON to the page named by tag_ActName, but only
     * when both tag_ActName and tag_ActId are present.
     */
    private void onLiveMainWebChannelInfoUpdate(IEntProtocol entProtocol){
        ChannelRevenueProtocol.PActivityLiveChannelInfoUpdateResp rsp = (ChannelRevenueProtocol.PActivityLiveChannelInfoUpdateResp)entProtocol;
        MLog.debug(this,"live is refresh webviewcontrol");
        if (!FP.empty(rsp.extendInfo)) {
            String mobileActTag = rsp.extendInfo.get("tag_ActName");
            String mobileTagId = rsp.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                notifyClients(IWebViewClient.class,"resWebToServer",rsp.jsonStr,rsp.extendInfo.get("tag_ActName"));
            }
        }
    }

    /**
     * When either id is missing from the reply, the channel check is skipped and the reply is
     * handled anyway. The last argument of startWebByActId is true here, which separates this live
     * path from the main paths that pass false.
     */
    private void onLiveWebChannelInfo(IEntProtocol entProtocol){
        ChannelRevenueProtocol.PActivityLiveChannelInfoResp rsp = (ChannelRevenueProtocol.PActivityLiveChannelInfoResp)entProtocol;
        if (rsp.mIntInfo.get("topSid")==null || rsp.mIntInfo.get("subSid")==null) {
        } else {
            MLog.info(this, "if is same channel by topid and sid");
            long topid = rsp.mIntInfo.get("topSid").longValue();
            long subSid = rsp.mIntInfo.get("subSid").longValue();
            if (!isThisChannel(topid, subSid)) {
                return;
            }
        }
        String newActUrl = rsp.mUrlMap.get("newActUrl");
        // Only the value 1 counts as open; any other value is treated as closed.
        boolean hasActivity = rsp.isActOpen.equals(new Uint32(1));
        String jsonStr = rsp.sChannelInfoStr;
        String actName = rsp.mData.get("tag_ActName");
        // A closed act with a name gets its page closed even when the reply has no URL.
        if (!hasActivity && !FP.empty(actName)) {
            //隐藏之前可能存在的bar
            notifyClients(IWebViewClient.class, "closeWebByactId", actName);
        }
        // The combo bar and the start or close of the page are only handled when both the URL and
        // the act name are present.
        if (!FP.empty(newActUrl) && !FP.empty(actName)) {
            int flag= 0;
            // A missing isShowComboBar counts as 0, which closes the combo bar.
            if(rsp.mIntInfo.get("isShowComboBar") == null){
                flag = 0;
            } else {
                flag = rsp.mIntInfo.get("isShowComboBar").intValue();
            }
            if (flag == 0) {
                notifyClients(IWebViewClient.class, "closeCombo");
            } else {
                notifyClients(IWebViewClient.class, "showCombo");
            }
            if (hasActivity) {

                notifyClients(IWebViewClient.class, "startWebByActId", newActUrl, jsonStr, actName, false,true);
            }else {
                notifyClients(IWebViewClient.class, "closeWebByactId", actName);
            }
        }
    }

    /**
     * Follows the same steps as onLiveWebChannelInfo for the main activity reply, and passes false
     * as the last argument of startWebByActId.
     */
    private void onMainWebChannelInfo(IEntProtocol entProtocol) {
        ChannelRevenueProtocol.PActivityChannelInfoResp rsp = (ChannelRevenueProtocol.PActivityChannelInfoResp)entProtocol;
        if (rsp.mIntInfo.get("topSid")==null || rsp.mIntInfo.get("subSid")==null) {
        } else {
            MLog.info(this, "if is same channel by topid and sid");
            long topid = rsp.mIntInfo.get("topSid").longValue();
            long subSid = rsp.mIntInfo.get("subSid").longValue();
            if (!isThisChannel(topid, subSid)) {
                return;
            }
        }
        String newActUrl = rsp.mUrlMap.get("newActUrl");
        boolean hasActivity = rsp.isActOpen.equals(new Uint32(1));
        String jsonStr = rsp.sChannelInfoStr;
        String actName = rsp.mData.get("tag_ActName");
        // For example, isActOpen 0 with actName "a" closes page "a" here. If the URL is also set,
        // the combo bar is updated and closeWebByactId is sent a second time below.
        if (!FP.empty(actName) && !hasActivity) {
            notifyClients(IWebViewClient.class, "closeWebByactId", actName);
        }
        if (!FP.empty(newActUrl) && !FP.empty(actName)) {
            int flag= 0;
            if(rsp.mIntInfo.get("isShowComboBar") == null){
                flag = 0;
            } else {
                flag = rsp.mIntInfo.get("isShowComboBar").intValue();
            }
            if (flag == 0) {
                notifyClients(IWebViewClient.class, "closeCombo");
            } else {
                notifyClients(IWebViewClient.class, "showCombo");
            }
            if (hasActivity) {
                MLog.debug(this,"webviewcontrol, this is nomal web url:" + newActUrl + ",this message is:" + jsonStr + ", this actName is:" + actName);
                notifyClients(IWebViewClient.class, "startWebByActId", newActUrl, jsonStr, actName, false,false);
            }else {
                notifyClients(IWebViewClient.class, "closeWebByactId", actName);
            }
        }
    }

    /**
     * Follows the same steps as onMainWebChannelInfo for the new-active reply type, sending the
     * same notifications.
     */
    private void onMainNewWebChannelInfo(IEntProtocol entProtocol) {
        ChannelRevenueProtocol.PActivityChannelInfoNewActiveResp rsp = (ChannelRevenueProtocol.PActivityChannelInfoNewActiveResp)entProtocol;
        if (rsp.mIntInfo.get("topSid")==null || rsp.mIntInfo.get("subSid")==null) {
        } else {
            MLog.info(this, "if is same channel by topid and sid");
            long topid = rsp.mIntInfo.get("topSid").longValue();
            long subSid = rsp.mIntInfo.get("subSid").longValue();
            if (!isThisChannel(topid, subSid)) {
                return;
            }
        }
        String newActUrl = rsp.mUrlMap.get("newActUrl");
        boolean hasActivity = rsp.isActOpen.equals(new Uint32(1));
        String jsonStr = rsp.sChannelInfoStr;
        String actName = rsp.mData.get("tag_ActName");
        if (!FP.empty(actName) && !hasActivity) {
            notifyClients(IWebViewClient.class, "closeWebByactId", actName);
        }
        if (!FP.empty(newActUrl) && !FP.empty(actName)) {
            int flag= 0;
            if(rsp.mIntInfo.get("isShowComboBar") == null){
                flag = 0;
            } else {
                flag = rsp.mIntInfo.get("isShowComboBar").intValue();
            }
            if (flag == 0) {
                notifyClients(IWebViewClient.class, "closeCombo");
            } else {
                notifyClients(IWebViewClient.class, "showCombo");
            }
            if (hasActivity) {
                MLog.debug(this,"webviewcontrol, this is new nomal web url:" + newActUrl + ",this message is:" + jsonStr + ", this actName is:" + actName);
                notifyClients(IWebViewClient.class, "startWebByActId", newActUrl, jsonStr, actName, false,false);
            }else {
                notifyClients(IWebViewClient.class, "closeWebByactId", actName);
            }
        }
    }

    /**
     * Ids in extData are parsed with safeParseLong, and the channel check runs only when both are
     * present. Example: an open reply with leftTime 60 while flagNew is true stores the act, posts
     * a 75 s timeout and starts the page. A second open reply sends an update and replaces the act
     * but leaves that timer alone. A closed reply then reposts the timeout from its own leftTime.
     */
    private void onQueryNewCompetRevenueInfo(IEntProtocol entProtocol) {
        ChannelRevenueProtocol.PMobCompetitionInfoRsp rsp = (ChannelRevenueProtocol.PMobCompetitionInfoRsp) entProtocol;
        boolean isAct = rsp.isopen.equals(new Uint32(1));
        int leftTime = rsp.leftTime.intValue();
        String json = rsp.json;
        if (!FP.empty(rsp.extData) && !FP.empty(rsp.extData.get("topcid")) && !FP.empty(rsp.extData.get("subcid"))) {
            long topid = StringUtils.safeParseLong(rsp.extData.get("topcid"));
            long subSid = StringUtils.safeParseLong(rsp.extData.get("subcid"));
            if (!isThisChannel(topid, subSid)) {
                return;
            }
        }
        String actUrl = rsp.extData.get("newActUrl");
        String actName = rsp.extData.get("tag_ActName");
        if (!FP.empty(actUrl) && !FP.empty(actName)) {
            if (isAct) {
                MobileActData mobileActData = new MobileActData();
                mobileActData.url = actUrl;
                mobileActData.jsonData = json;
                String mobileTagId = rsp.extData.get("tag_ActId");
                // Tag info is attached only when an id exists. clearCompet needs this tag to close
                // the page.
                if (!FP.empty(actName) && !FP.empty(mobileTagId)) {
                    mobileActData.actInfo = new MobileActTagInfo(actName, mobileTagId);
                }
                // Only replies after the first one in a run are sent as updates. The first reply
                // starts the page instead.
                if (mCompetitionAct != null && !flagNew) {
                    notifyClients(IWebViewClient.class, "updateCompetRevenueAct", json, actName);
                }
                mCompetitionAct = mobileActData;
                if(flagNew){
                    flagNew = false;
                    // The timeout is posted only when the page starts, so later open replies do
                    // not extend it.
                    startCompetTime(leftTime);
                    MLog.debug(this,"webviewcontrol, this is new compet web url:" + actUrl + ",this message is:" + json + ", this actName is:" + actName);
                    notifyClients(IWebViewClient.class, "startWebByActId", actUrl, json, actName, true,false);
                }
            } else {
                // The act stays shown after a closed reply. It is cleared only when the reposted
                // timer fires or a successful stop reply arrives.
                flagNew =true;
                if(mCompetitionAct != null){
                    // The pending timeout is removed before reposting. Both posts use the same
                    // Runnable, so only one timeout stays queued.
                    if (mCompetRunnable != null && mCompetHandler != null) {
                        mCompetHandler.removeCallbacks(mCompetRunnable);
                    }
                    startCompetTime(leftTime);
                    // A blank or missing JSON skips the final update, but the timer is still
                    // reposted.
                    if (json != null && json.trim().length() > 0) {
                        notifyClients(IWebViewClient.class, "updateCompetRevenueAct", json, actName);
                    }
                }
            }
        }
    }

    /**
     * Clears the map first, so a reply without actId leaves it empty. Otherwise it copies the act
     * id, medal URL and medal id under the same keys.
     */
    private void onQueryMedalInfo(IEntProtocol entProtocol) {
    	ChannelRevenueProtocol.PActivityQueryMedalResp rsp = (ChannelRevenueProtocol.PActivityQueryMedalResp) entProtocol;
        mMedalInfo.clear();
    	if (!FP.empty(rsp.data.get("actId"))) {
            mMedalInfo.put(ACT_ID, rsp.data.get(ACT_ID));
            mMedalInfo.put(MEDAL_URL, rsp.data.get(MEDAL_URL));
            mMedalInfo.put(MEDAL_ID, rsp.data.get(MEDAL_ID));
    	}
    }

    /**
     * Stores the broadcast JSON on the cached act whose tag matches. It then notifies revenue
     * clients with updateRevenueAct only while no gift competition is shown.
     */
    private void onBroadcastChannelRevenue(IEntProtocol entProtocol) {
    	ChannelRevenueProtocol.PTouchuanMsgBC info = (ChannelRevenueProtocol.PTouchuanMsgBC) entProtocol;
        MobileActTagInfo actInfo = null;
        if (!FP.empty(info.extendInfo)) {
            String mobileActTag = info.extendInfo.get("tag_ActName");
            String mobileTagId = info.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                actInfo = new MobileActTagInfo(mobileActTag, mobileTagId);
            }
        }
        if (actInfo != null) {
            MobileActData mobileActData = mCacheActData.get(actInfo.actTag);
            if (mobileActData != null) {
            	mobileActData.jsonData = info.jsonStr;
            }
		}
        if (!isHasCompetAct()) {
        	notifyClients(IChannelRevenueClient.class, "updateRevenueAct", info.jsonStr, actInfo.actTag);
        }
    }

    /**
     * Routes the server reply to the page named by tag_ActName. Replies without both tag_ActName
     * and tag_ActId are dropped.
     */
    private void onQueryWebToServer(IEntProtocol entProtocol) {
        ChannelRevenueProtocol.PTouchuanMsgRsp rsp = (ChannelRevenueProtocol.PTouchuanMsgRsp) entProtocol;
        MobileActTagInfo actInfo = null;
        if (!FP.empty(rsp.extendInfo)) {
            String mobileActTag = rsp.extendInfo.get("tag_ActName");
            String mobileTagId = rsp.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                actInfo = new MobileActTagInfo(mobileActTag, mobileTagId);
            }
        }
        if (actInfo != null) {
            notifyClients(IWebViewClient.class, "resWebToServer", rsp.jsonStr, actInfo.actTag);
        }
    }

    /**
     * Broadcast form of the pass-through message. It uses the same routing: it needs both tags and
     * goes to the page named by tag_ActName.
     */
    private void onEntQueryWebToServer(IEntProtocol entProtocol) {
        ChannelRevenueProtocol.PTouchuanMsgBC rsp = (ChannelRevenueProtocol.PTouchuanMsgBC) entProtocol;

        if (!FP.empty(rsp.extendInfo)) {
            String mobileActTag = rsp.extendInfo.get("tag_ActName");
            String mobileTagId = rsp.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                notifyClients(IWebViewClient.class, "resWebToServer", rsp.jsonStr, mobileActTag);
            }
        }
    }

    /**
     * Follows the same routing as onEntQueryWebToServer for the new-active broadcast type.
     */
    private void onEntQueryWebToServerNew(IEntProtocol entProtocol) {
        ChannelRevenueProtocol.PTouchuanMsgNewActiveBC info = (ChannelRevenueProtocol.PTouchuanMsgNewActiveBC) entProtocol;
        if (!FP.empty(info.extendInfo)) {
            String mobileActTag = info.extendInfo.get("tag_ActName");
            String mobileTagId = info.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                notifyClients(IWebViewClient.class, "resWebToServer", info.jsonStr, mobileActTag);
            }
        }
    }

    /**
     * Follows the same routing as onQueryWebToServer for the new-active reply type.
     */
    private void onQueryWebToServerNew(IEntProtocol entProtocol) {
        ChannelRevenueProtocol.PTouchuanMsgNewAcitiveRsp rsp = (ChannelRevenueProtocol.PTouchuanMsgNewAcitiveRsp) entProtocol;
        MobileActTagInfo actInfo = null;
        if (!FP.empty(rsp.extendInfo)) {
            String mobileActTag = rsp.extendInfo.get("tag_ActName");
            String mobileTagId = rsp.extendInfo.get("tag_ActId");
            if (!FP.empty(mobileActTag) && !FP.empty(mobileTagId)) {
                actInfo = new MobileActTagInfo(mobileActTag, mobileTagId);
            }
        }
        if (actInfo != null) {
            notifyClients(IWebViewClient.class, "resWebToServer", rsp.jsonStr, actInfo.actTag);
        }
    }


    /**
     * Passes the URL and JSON to revenue clients only while the channel link reports In_Channel;
     * in any other state the message is only logged.
     */
    private void onCommonBC(IEntProtocol entProtocol){
        ChannelRevenueProtocol.PActivityMobCommonBC info = (ChannelRevenueProtocol.PActivityMobCommonBC)entProtocol;
        MLog.debug("yChannelRevenue", "[channel].[actionProtocol].[onCommonBC] url = " + info.url + ", jsonStr = " + info.json);
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            notifyClients(IChannelRevenueClient.class, "onQuanfuBroadcast", info.url, info.json);
        }
    }

    /**
     * Acts only while a competition is shown. A result of 0 means the stop succeeded and clears
     * it; any other result leaves the competition as it is.
     */
    private void onCloseCompetInfo(IEntProtocol entProtocol) {
        if(mCompetitionAct != null) {
            ChannelRevenueProtocol.PStopCompetitionRsp rsp = (ChannelRevenueProtocol.PStopCompetitionRsp) entProtocol;
            boolean result = rsp.result.equals(new Uint32(0));
            if (result) {
                clearCompet();
            }
        }
    }

    /**
     * Called both by the timeout runnable and from outside through the interface. It cancels and
     * drops the timer so the next startCompetTime builds new ones. It closes the page only when
     * the act has tag info, then forgets the act, and resets flagNew so the next open reply starts
     * a fresh page.
     */
    @Override
    public void clearCompet(){
        flagNew = true;
        if (mCompetRunnable != null && mCompetHandler != null) {
            mCompetHandler.removeCallbacks(mCompetRunnable);
        }
        mCompetRunnable = null;
        mCompetHandler = null;
        if (mCompetitionAct != null) {
            MLog.info(this, "webviewcontrol is need to close some web");
            if (mCompetitionAct.actInfo != null) {
                notifyClients(IWebViewClient.class, "closeWebByactId", mCompetitionAct.actInfo.actTag);
            }
            mCompetitionAct = null;
        }
    }

    /**
     * The delay is (time + 15) * 1000 ms. For example, leftTime 60 gives 75000 ms. When the delay
     * elapses, the runnable calls clearCompet.
     */
    private void startCompetTime(int time) {
        MLog.verbose("yChannelRevenue", "[channel].[actionProtocol].[startCompetTime][webviewcontrol]");
        // The Runnable is reused while it exists, so that removeCallbacks elsewhere can cancel a
        // timeout posted earlier.
        if (mCompetRunnable == null) {
            mCompetRunnable = new Runnable() {

	            @Override
	            public void run() {
                    MLog.verbose("yChannelRevenue", "[channel].[actionProtocol].[startCompetTime] time over[webviewcontrol]");
	            	clearCompet();
	            }
            };
        }

        if (mCompetHandler == null) {
            // Bound to the main looper, so the timeout's clearCompet and its notifications run on
            // the main thread.
            mCompetHandler = new SafeDispatchHandler(Looper.getMainLooper());
        }

        mCompetHandler.postDelayed(mCompetRunnable, (time + 15) * 1000);
    }

    private boolean isHasCompetAct() {
        return mCompetitionAct != null;
    }

    /**
     * Both the top and sub ids must equal those of the current channel info from the channel link
     * core.
     */
    private boolean isThisChannel(long topSid, long subSid){
        MLog.debug("yChannelRevenue", "topSid = " + topSid + ", subSid = " + subSid + ", curTopSid=" + ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid + ", curSubSid=" + ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
        return topSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid && subSid == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
    }

    @Override
    public Map<String, String> getMedalInfo() {
        return mMedalInfo;
    }

    /**
     * Only the act cache is emptied; the medal map and competition state keep their values.
     */
    @Override
    public void cleadActInfo() {
        mCacheActData.clear();
    }

    @Override
    public Map<String, MobileActData> getCacheActData() {
        return mCacheActData;
    }

    /**
     * Returns null for a null tag, a tag that is not in the cache, or a cached entry that is null.
     * Otherwise it returns that entry's JSON.
     */
    @Override
    public String getCacheActJsonByTag(String actTag){
        return (actTag != null && mCacheActData != null && mCacheActData.containsKey(actTag) && mCacheActData.get(actTag) != null) ? mCacheActData.get(actTag).jsonData : null;
    }

    @Override
    public void cleadCompetitionAct(boolean showCacheData) {
    }

    @Override
    public MobileActData getCompetitionAct() {
        return mCompetitionAct;
    }

    /**
     * The type field is "mobileLogin" when isLogin is true and "mobileReq" otherwise. The reply
     * goes to onTeamCompetResp.
     */
    @Override
    public void reqIsTeamCompetActOpen(long topCid, long subCid, boolean isLogin){
        ChannelRevenueProtocol.PMobTeamCompetitionInfoReq giftRevenueReq = new ChannelRevenueProtocol.PMobTeamCompetitionInfoReq();
        giftRevenueReq.type = isLogin?"mobileLogin":"mobileReq";
        giftRevenueReq.topcid = Uint32.toUInt(topCid);
        giftRevenueReq.subcid = Uint32.toUInt(subCid);
        sendEntRequest(giftRevenueReq);
    }

    /**
     * Mirrors the gift competition flow, with the running flag in place of flagNew and the stored
     * name in place of the act object. The page URL comes from rsp.url, not from extData. An open
     * reply stores the act name every time. The first open reply starts the timer and the page;
     * later ones only send updates.
     */
    private void onTeamCompetResp(IEntProtocol entProtocol){
        MLog.debug(this, "enter team compet resp");
        ChannelRevenueProtocol.PMobTeamCompetitionInfoRsp rsp = (ChannelRevenueProtocol.PMobTeamCompetitionInfoRsp) entProtocol;
        boolean isAct = rsp.isopen.equals(new Uint32(1));
        int leftTime = rsp.leftTime.intValue();
        String url = rsp.url;
        String json = rsp.json;
        if (!FP.empty(rsp.extData) && !FP.empty(rsp.extData.get("topcid")) && !FP.empty(rsp.extData.get("subcid"))) {
            long topid = StringUtils.safeParseLong(rsp.extData.get("topcid"));
            long subSid = StringUtils.safeParseLong(rsp.extData.get("subcid"));
            if (!isThisChannel(topid, subSid)) {
                return;
            }
        }
        String actName = rsp.extData.get("tag_ActName");
        if (!FP.empty(url) && !FP.empty(actName)) {
            if(isAct){
                teamCompetActName = actName;
                if(isTeamCompetRunning){
                    notifyClients(IWebViewClient.class, "updateCompetRevenueAct", json, actName);
                }else {
                    isTeamCompetRunning = true;
                    startTeamCompetTimeCount(leftTime);
                    MLog.debug(this,"webviewcontrol, this is new team compet web url:" + url + ",this message is:" + json + ", this actName is:" + actName);
                    notifyClients(IWebViewClient.class, "startWebByActId", url, json, actName, true,false);
                }
                // Any reply carrying a "public" key also posts a notice built from the whole
                // extData, with kind 0. Kick notices use kind 1.
                if(rsp.extData.get("public") != null) {
                    notifyClients(IWebViewClient.class, "addTeamCompetNotice", rsp.extData,0);
                }
            }else {
                // After a closed reply, the page stays up while a name is known. The timeout is
                // reposted from the new leftTime, and an update is sent if the JSON is not blank.
                isTeamCompetRunning = false;
                if(!"".equals(teamCompetActName)){
                    if (teamCompetRunnable != null && teamCompetHandler != null) {
                        teamCompetHandler.removeCallbacks(teamCompetRunnable);
                    }
                    startTeamCompetTimeCount(leftTime);
                    if (json != null && json.trim().length() > 0) {
                        notifyClients(IWebViewClient.class, "updateCompetRevenueAct", json, actName);
                    }
                }
            }
        }
    }

    /**
     * Uses the same (time + 15) * 1000 ms delay and lazy creation as startCompetTime, but its own
     * handler and runnable, so gift and team timers never cancel each other.
     */
    private void startTeamCompetTimeCount(int time){
        MLog.debug(this,"start team compet time count");
        if (teamCompetRunnable == null) {
            teamCompetRunnable = new Runnable() {
                @Override
                public void run() {
                    MLog.debug(this,"team compet is over by runnable:" + teamCompetActName);
                    clearTeamCompet();
                }
            };
        }
        if(teamCompetHandler == null){
            teamCompetHandler = new SafeDispatchHandler(Looper.getMainLooper());
        }
        teamCompetHandler.postDelayed(teamCompetRunnable, (time + 15) * 1000);
    }

    /**
     * Stops the timer and drops it so the next count creates new ones. If a name is known, it
     * closes that page and resets the name to empty, which makes later stop and kick replies be
     * ignored.
     */
    @Override
    public void clearTeamCompet(){
        isTeamCompetRunning = false;
        if (teamCompetRunnable != null && teamCompetHandler != null) {
            teamCompetHandler.removeCallbacks(teamCompetRunnable);
        }
        teamCompetRunnable = null;
        teamCompetHandler = null;
        if (!"".equals(teamCompetActName)) {
            MLog.debug(this, "team compet is closeing:" + teamCompetActName);
            notifyClients(IWebViewClient.class, "closeWebByactId", teamCompetActName);
            teamCompetActName = "";
        }
    }

    /**
     * Handled only while a team page name is known. A result of 0 clears the team competition; any
     * other result is ignored.
     */
    private void onStopTeamCompet(IEntProtocol entProtocol){
        MLog.debug(this,"team compet need stop");
        if(!"".equals(teamCompetActName)) {
            ChannelRevenueProtocol.PStopTeamCompetitionRsp rsp = (ChannelRevenueProtocol.PStopTeamCompetitionRsp) entProtocol;
            boolean result = rsp.result.equals(new Uint32(0));
            if (result) {
                clearTeamCompet();
            }
        }
    }

    /**
     * On success, builds a string map of the kicker id, gift icon, kick count, gift count and
     * nickname. It posts this map as a notice of kind 1.
     */
    private void onKickManTeamCompet(IEntProtocol entProtocol){
        MLog.debug(this,"team compet tiren start");
        if("".equals(teamCompetActName)) {
            MLog.debug(this, "team compet is not running");
        }else {
            ChannelRevenueProtocol.PTirenTeamCompetitionRsp rsp = (ChannelRevenueProtocol.PTirenTeamCompetitionRsp) entProtocol;
            boolean result = rsp.result.equals(new Uint32(0));
            if(result){
                Map<String,String> map = new HashMap<String,String>();
                map.put("fromId", rsp.fromId.toString());
                map.put("giftIcon", rsp.giftIcon);
                map.put("kickNum", rsp.kickNum.toString());
                map.put("giftNum", rsp.giftNum.toString());
                map.put("nickname", rsp.nickname);
                notifyClients(IWebViewClient.class, "addTeamCompetNotice", map,1);
            }
        }
    }
}
