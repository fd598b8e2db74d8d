/*
 * Component behavior whose UI component is handed to callers as a DialogFragment rather than a
 * plain Fragment.
 */
package com.yy.mobile.ui.mic.uicore;

import android.support.v4.app.DialogFragment;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IMicAndOnlineBehavior extends IComponentBehavior {

    DialogFragment getComponent();
}
