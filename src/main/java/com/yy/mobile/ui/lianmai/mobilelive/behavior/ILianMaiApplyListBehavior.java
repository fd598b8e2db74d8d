/*
 * Component behavior contract that exposes a PopupComponent through getComponent to whoever holds
 * the behavior.
 */
package com.yy.mobile.ui.lianmai.mobilelive.behavior;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;

public interface ILianMaiApplyListBehavior extends IComponentBehavior {
    public PopupComponent getComponent();
}
