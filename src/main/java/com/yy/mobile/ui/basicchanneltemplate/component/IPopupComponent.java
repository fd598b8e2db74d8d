/*
 * Defines a popup component: it gets a parent FragmentManager, is shown with a Bundle of
 * arguments, hidden, and asked whether it is showing.
 */
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public interface IPopupComponent extends IComponent {
    void setParentFragmentManager(FragmentManager fm);
    void show(Bundle args);
    void hide();
    boolean isShowing();
}
