/*
 * Adds a score to a ranking entry on the "hezi" servant and hands back the raw return code. The
 * entry id, score, rank type, source and video statistics given at construction are copied with
 * the login user id into an UpdateScoreRankLiteReq under "tReq". The reply packet is not read.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.UpdateScoreRankLiteReq;
import MDW.VideoStatInfo;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 更新排行榜分值
 * 
 */
public class ProUpdateScoreRankLite extends ProtocolWrapper<Integer> {


    private String id;
    private int score;
    private int rankType;
    private int from;
    private VideoStatInfo videoStatInfo;


    /**
     * @param id 排行的id
     * @param score 增加的分数
     * @param rankType 排行榜类型
     * @param from 来源
     * @param videoStatInfo 视频统计相关数据
     */
    public ProUpdateScoreRankLite(String id,int score,int rankType,int from,VideoStatInfo videoStatInfo){
        this.id=id;
        this.score=score;
        this.rankType=rankType;
        this.from=from;
        this.videoStatInfo=videoStatInfo;
    }

    @Override
    public String getFuncName() {
        return "updateScoreRankLite";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        UpdateScoreRankLiteReq tReq = new UpdateScoreRankLiteReq();
        tReq.tId = this.getLoginUserIdPriority();
        tReq.sId = this.id;
        // The int is sent as given; negative values are not rejected here.
        tReq.uScore = this.score;
        tReq.iRankType = this.rankType;
        tReq.iFrom = this.from;
        // The VideoStatInfo object goes into the request as passed, with no copy or check.
        tReq.tVideoInfo = videoStatInfo;
        params.put("tReq", tReq);
    }
    @Override
    public String getServantName() {
        return "hezi";
    }
    @Override
    protected Integer handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        // Null or any code is passed through unchanged.
        return ret;
    }
}
