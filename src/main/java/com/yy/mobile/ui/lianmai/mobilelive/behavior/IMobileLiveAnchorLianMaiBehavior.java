/*
 * Component behavior contract with a single getter that returns a PopupComponent, letting callers
 * reach that popup without knowing the implementing class.
 */
package com.yy.mobile.ui.lianmai.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;

public interface IMobileLiveAnchorLianMaiBehavior extends IComponentBehavior {
    public PopupComponent getComponent();
}
