package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 直播开始的倒计时 Component Behavior.
 */
public interface MobileLiveCountdownComponentBehavior extends IComponentBehavior {

    /**
     * 结束计时动画
     */
    public void onEndCountdown();
}
