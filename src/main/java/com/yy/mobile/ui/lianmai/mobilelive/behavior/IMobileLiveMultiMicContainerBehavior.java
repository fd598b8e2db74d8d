/*
 * Component behavior contract that reports a media mode as an int.
 */
package com.yy.mobile.ui.lianmai.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IMobileLiveMultiMicContainerBehavior extends IComponentBehavior {
    public int getMediaMode();
}
