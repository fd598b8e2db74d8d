/*
 * Component contract that lets callers ask whether the person info page is showing and trigger
 * back navigation.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

/**
 * 手机主播页面newPersonPage的component
 */
public interface MobileLiveNewPersonPageComponentBehavior extends IComponentBehavior {

    public boolean getOnShowPersonInfoPage();

    public void onBack();
}
