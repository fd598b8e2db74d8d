/*
 * The core's contract: request anchor lists and official program info, look up cached official
 * info by sid, fetch program previews and keep the preview expand position, and check or change
 * program reservations. Requests return no data; results reach IChannelOfficialInfoClient
 * listeners later through callbacks.
 */
package com.garvato.core.channelofficialInfo;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;
import com.garvato.core.channelofficialInfo.enity.OfficialInfo;

import java.util.List;

/**
 * 运营活动位接口
 */
public interface IChannelOfficialInfoCore extends IBaseCore {


    /**
     * 获取所有正在连麦的主播信息列表
     *
     * @param topSid 主频道
     * @param subSid 子频道
     */
    void reqAnchorList(long topSid, long subSid);

    /**
     * 获取运营活动活动信息
     */
    void reqOfficialProgramInfo();

    public void clear();

    /**
     * 获取对应sid的运营数据
     */
    OfficialInfo getOfficialProgramInfo(long sid);

    /**
     * 判断是否为当前运营位的正式位置
     */
    boolean isOfficialProgram(long sid);

    /**
     * 拉取节目单预览数据
     */
    void requestProgramPreList();


    /**
     * 获取预览折叠窗口位置
     */
    int getPreviewExpandPos();

    /**
     * 设置预览折叠窗口位置
     */
    void setPreviewExpandPos(int pos);

    /**
     * 获取预览分享URL
     */
    String getPreviewShareUrl();

    /**
     * 检查是否被预约
     */
    void isReserveProgramPreState(List<Integer> list);

    /**
     * 处理预约，取消预约的动作
     */
    void reserveProgramPreResult(int eventId, Uint32 act);

}
