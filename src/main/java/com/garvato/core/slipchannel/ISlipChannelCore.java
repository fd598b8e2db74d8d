package com.garvato.core.slipchannel;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;

import java.util.List;

/**
 * 直播间上下滑动切换频道
 */
public interface ISlipChannelCore extends IBaseCore {
    /**
     * 获取上一个频道的信息
     */
    SlipChannelInfo getPreviousChannelInfo();

    /**
     * 获取下一个频道的信息
     */
    SlipChannelInfo getNextChannelInfo();


    /**
     * 根据具体的入口加载不同的数据
     * <p>
     * 注意事项：
     * 章节切换或者快速生活入口进来，需要传入对应的 topId subId,
     * 没有的传 0;
     * 如果入口是 频道直播，在之前倒计时为0时候，需要传入 ChannelOrigin.DEFAULT;
     *
     * @param topSid
     * @param subSid
     * @param uid
     * @param sourceName 来源页面名称
     * @param sourceTag 来源页面打点tag
     */
    void startDataRefresh(long topSid, long subSid, long uid,String sourceName, String sourceTag);

    /**
     * 停止刷新
     * 比如进入拜师或者成功跳转其它页面的时候，停止了数据拉取
     */
    public void stopDataRefresh();

    /**
     * Results are keyed by search keyword, so getSearchSlipInfos must be called with the same
     * keyword.
     */
    public void setSearchSlipInfos(String keyword, List<SlipChannelInfo> slipInfos);

    List<SlipChannelInfo> getSearchSlipInfos(String keyword);

    /**
     * origin is expected to be one of the ChannelOrigin codes.
     */
    void setSlipParam(int origin, SlipParam slipParam);

    void setSlipTest(boolean slipTest);

    boolean getSlipTest();

    void stopUpdateChannelList();
    //获取弹幕列表展示时长
    int getPageNeighbor();
    //根据后台配置文件，获取开关状态
    void requestConfigInfo();
    //获取向右滑动参数
    int getRecommd();
}
