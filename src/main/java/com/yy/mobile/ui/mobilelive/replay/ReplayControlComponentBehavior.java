/*
 * Defines the behavior contract for replay control components, which toggle their progress layout.
 */
package com.yy.mobile.ui.mobilelive.replay;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface ReplayControlComponentBehavior extends IComponentBehavior {
    void changProgressLayoutVisibility();
}
