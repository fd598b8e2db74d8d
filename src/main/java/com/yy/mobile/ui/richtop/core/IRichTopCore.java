package com.yy.mobile.ui.richtop.core;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * Core for the rank panels. Query methods only send requests; results arrive later through
 * IRichTopClient callbacks, and the getters return the live lists that each response clears and
 * refills, so callers see contents change after the call.
 */
public interface IRichTopCore extends IBaseCore {
    /**
     * 发送查询频道全站周榜请求
     *
     * @param offset
     * @param limit
     */
    void queryWeekRank(int offset, int limit);

    /**
     * 发送查询频道全站周榜的总千几请求
     */
    void queryWeekTotal();


    /**
     * 发送查询频道全站---所有礼物榜列表
     *
     * @param offset
     * @param limit
     */
    void queryLiveGift(int offset, int limit);


    /**
     * 发送查询单频道当前贡献千几请求
     */
    void queryLiveTotal();


    /**
     * 发送查询频道全站---当前用户礼物榜列表
     *
     * @param offset
     * @param limit
     */
    void queryMyGift(int offset, int limit);

    /**
     * 发送查询单频道时榜
     *
     * @param topCid
     * @param subCid
     * @param uid
     */
    void queryLiveRank(long topCid, long subCid, long uid);

    /**
     * 发送查询单频道时榜是否上榜
     *
     * @param topCid
     * @param subCid
     * @param uid
     */
    void queryLiveCount(long topCid, long subCid, long uid);

    /**
     * 时榜列表
     *
     * @return
     */
    List<RichTopInfo> getRichTopLiveInfoList();

    /**
     * 周冠军列表
     *
     * @return
     */
    List<RichTopInfo> getRichTopInfoList();

    /**
     * 我：礼物榜列表
     *
     * @return
     */
    List<RichTopGiftInfo> getRichTopGiftInfoList();


    /**
     * 所有：礼物榜列表
     *
     * @return
     */
    public List<RichTopLiveGiftInfo> getRichTopLiveGiftInfoList();


    /**
     * 清除
     */
    public void clear();

    /**
     * 是否显示切换的红点
     *
     * @param isShowRedRot
     */
    public void setShowRedRot(boolean isShowRedRot);

    /**
     * 是否显示切换的红点
     *
     * @return
     */
    public boolean getShowRedRot();

    /**
     * 获取当前频道时榜第一状态
     *
     * @return
     */
    public boolean isLiveRichTop();

    /**
     * 更新当前频道时榜第一的状态
     */
    public void setLiveRichTop(boolean isLiveRichTop);


}
