/*
 * Component contract that lets callers restart the recorded time display and read the fan count.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 手机主播页面BasicInfo的component
 */
public interface MobileLiveBasicInfoComponentBehavior extends IComponentBehavior {

    public void restartRecordTime();

    public int getFansNumber();

}
