/*
 * Behaviour contract for a music controller: show it and report whether it is showing.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface MobileLiveMusicControllerBehavior extends IComponentBehavior {
    void show();
    boolean isShowing();
}
