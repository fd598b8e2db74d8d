/*
 * Component behavior contract with one setter that takes an int LiveSwitchSource value for a web
 * action bar position.
 */
package com.yy.mobile.ui.lianmai.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IMobileLiveMultiMicWatchVideoBehavior extends IComponentBehavior{
    public void setWebActionBarPosition(int LiveSwitchSource);
}
