package com.yy.mobile.ui.audience.uicore;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.garvato.core.IBaseCore;

/**
 * 麦序连麦观众页core
 * 继承自IBaseCore
 * 主要提供:
 * 1、麦序连麦观众列表，是否在线接口
 * 2、显示观众列表页
 * 3、增加贡献榜、观众页列表
 * 4、请求离开频道
 */
public interface IMicAudienceCore extends IBaseCore {

    /**
     * 麦序连麦观众列表，是否在线接口
     * @return
     */
     boolean isOnlineAudienceCreateSuccessed();

    /**
     * 麦序连麦观众列表，是否在线接口
     * @param mOnlineAudienceCreateSuccessed
     */
     void setOnlineAudienceCreateSuccessed(boolean mOnlineAudienceCreateSuccessed);

    /**
     * 显示观众列表页
     * @param template
     * @param manager
     */
    void showMicAudienceListFragment(Template template, FragmentManager manager);

    /**
     * 增加贡献榜
     * @param v
     */
    void addContributionListView(View v);

    /**
     * 增加观众页列表
     * @param v
     */
    void addAudienceListView(View v);

    /**
     * 请求麦序离开频道
     */
    void preLeaveChannel();
}
