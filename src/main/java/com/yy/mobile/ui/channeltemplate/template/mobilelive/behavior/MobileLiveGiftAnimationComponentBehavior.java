/*
 * Component contract with one callback that tells the gift animation component whether emoticons
 * are shown.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 动画components接口
 */
public interface MobileLiveGiftAnimationComponentBehavior extends IComponentBehavior {

    public void onEmoticonShowOrHide(boolean show);
}
