/*
 * Fetches live-room barrage messages for a channel and a time window from the "hezi2" servant with
 * the call "getLiveBarrageMsg". handle splits by source. For a DB read, it returns the object
 * stored under the channel key, but only when the request is for a first window. For a network
 * read with result code 0, it decodes "tRsp" and stores the response under that same key. The
 * channel id alone picks the stored entry; startTime only decides whether that entry is read.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.LiveBarrageMsgReq;
import MDW.LiveBarrageMsgRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取直播间弹幕
 */
public class ProGetLiveBarrageMsg extends ProtocolWrapper<LiveBarrageMsgRsp> {
    /**
     *  直播间频道ID
     */
    public int channelId;
    /**
     * Start and end of the requested window, sent as given.
     */
    private int startTime;
    private int endTime;
    /**
     * 区间时间,选填，大于0时才发送
     */
    private int sectionTime;

    /**
     * The three-argument form leaves sectionTime at 0, so it is not sent.
     */
    public ProGetLiveBarrageMsg(int channelId, int startTime, int endTime) {
        this.channelId = channelId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    public ProGetLiveBarrageMsg(int channelId, int startTime, int endTime, int sectionTime) {
        this.channelId = channelId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sectionTime = sectionTime;
    }


    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "getLiveBarrageMsg";
    }

    @Override
    public void setParams(Map<String, Object> m) {
        LiveBarrageMsgReq momentListReq = new LiveBarrageMsgReq();
        momentListReq.tId = getLoginUserIdPriority();
        momentListReq.iChannelId = channelId;
        momentListReq.iStartTime = startTime;
        momentListReq.iEndTime = endTime;
        // A value of zero or less leaves the request's own iSectionTime default untouched.
        if(sectionTime>0){
        	momentListReq.iSectionTime = sectionTime;
        }
        m.put("tReq", momentListReq);
    }

    @Override
    protected LiveBarrageMsgRsp handle(DataFrom from, Integer result, UniPacket packet) {
    	LiveBarrageMsgRsp rsp = null;
        if(from == DataFrom.DB) {
            if(shouldCache()) {
                // Returns only when the stored object has the expected type; a miss or a different
                // type falls through to the null result.
                Object o = getCustomeCache(getCacheKey());
                if(o != null && o instanceof LiveBarrageMsgRsp) {
                    return (LiveBarrageMsgRsp)o;
                }
            }
        } else {
            if (result != null && result == 0) {
            	LiveBarrageMsgRsp req = new LiveBarrageMsgRsp();
                rsp = packet.getByClass("tRsp", req);
                
                // Stored after every successful network decode, even when shouldCache would reject
                // this start time.
                if(null != rsp)setCustomCache(getCacheKey(), rsp);
            }
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        return startTime == 0 || startTime == -1;
    }

    @Override
    protected String getCacheKey() {
        // Example: channelId 88 gives "88" for every window of that channel.
        return channelId + "";
    }
}
