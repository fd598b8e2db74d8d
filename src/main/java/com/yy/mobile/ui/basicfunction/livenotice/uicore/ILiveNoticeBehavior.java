/*
 * Component behavior that exposes the live notice feature as a DialogFragment for hosts to show.
 */
package com.yy.mobile.ui.basicfunction.livenotice.uicore;

import android.support.v4.app.DialogFragment;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface ILiveNoticeBehavior extends IComponentBehavior {
    DialogFragment getComponent();
}
