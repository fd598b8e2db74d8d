package com.yy.mobile.ui.channeltemplate.template.base.behavior;

import android.view.ViewGroup;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 这里定义结构容器的行为，比如横屏、竖屏切换
 *
 */
public interface StructureComponentBehavior extends IComponentBehavior {

    /**
     * 切换为横屏
     */
    void landscape();

    /**
     * 切换为竖屏
     */
    void portrait();

    /**
     * 是否横屏
     *
     * @return
     */
    boolean isLandscape();

    /**
     * 是否竖屏
     *
     * @return
     */
    boolean isPortrait();

    /**
     * 获取前景层容器
     *
     * @return
     */
    ViewGroup getFrontSceneContainer();
}
