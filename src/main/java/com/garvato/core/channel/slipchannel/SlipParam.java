/*
 * Bundles the settings for fetching a channel list (template id, business keys, service type,
 * recommendation slot and tag) or search keywords, together with a list of channel entries. Each
 * constructor fills only the fields for its own use, and the rest keep the defaults of 0 or null.
 */
package com.garvato.core.channel.slipchannel;

import java.util.ArrayList;
import java.util.List;

public class SlipParam {

    /**POST 模板id*/
    public int moduleId;
    public String keyWords;
    public String searchType;
    public String biz;
    public String subBiz;
    public int servType;
    public int recommend; //推荐位,全部0，公会，1,工会圈：2
    public String tag; // * "family" 家族ID * "union"工会ID

    public List<SlipChannelInfo> slipChannelInfos;


    public SlipParam() {
    }

    public SlipParam(List<SlipChannelInfo> slipChannelInfos, int servType, int moduleId, String biz,String subBiz ,int recommend,String tag) {
        // Copies the caller's list into a new ArrayList, so later changes to that list don't reach
        // this object; a null argument throws NullPointerException in addAll.
        this.slipChannelInfos = new ArrayList<>();
        this.slipChannelInfos.addAll(slipChannelInfos);
        this.servType = servType;
        this.moduleId = moduleId;
        this.biz = biz;
        this.subBiz = subBiz;
        this.recommend = recommend;
        this.tag = tag;
    }

    public SlipParam(List<SlipChannelInfo> slipChannelInfos) {
        this.slipChannelInfos = new ArrayList<>();
        this.slipChannelInfos.addAll(slipChannelInfos);
    }

    public SlipParam(String keyWords, String searchType) {
        this.keyWords = keyWords;
        this.searchType = searchType;
    }

    public SlipParam(int servType, int moduleId, String biz,String subBiz, int recommend) {
        this.servType = servType;
        this.moduleId = moduleId;
        this.biz = biz;
        this.subBiz = subBiz;
        this.recommend = recommend;
    }

    /**
     * Replaces rather than appends: earlier entries are dropped and the given list is copied, with
     * the same null rule as the constructors.
     */
    public void setSlipChannelInfos(List<SlipChannelInfo> slipChannelInfos) {
        this.slipChannelInfos = new ArrayList<>();
        this.slipChannelInfos.addAll(slipChannelInfos);
    }
}
