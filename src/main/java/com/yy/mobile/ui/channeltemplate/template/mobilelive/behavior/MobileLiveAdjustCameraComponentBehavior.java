/*
 * Component contract with a single operation that resets the camera scaling UI.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 手机直播的调节摄像头的component
 */
public interface MobileLiveAdjustCameraComponentBehavior extends IComponentBehavior {

    public void resetScaleUi();
}
