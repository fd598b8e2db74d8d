/*
 * Component behavior that hands its UI component to callers as a Fragment.
 */
package com.yy.mobile.ui.mic.uicore;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

public interface IMicBehavior extends IComponentBehavior {

    Fragment getComponent();
}
