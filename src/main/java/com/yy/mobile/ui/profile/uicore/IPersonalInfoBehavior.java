/*
 * Declares one setter for a click listener on the head icon.
 */
package com.yy.mobile.ui.profile.uicore;

import android.view.View;

public interface IPersonalInfoBehavior {
    public void setOnClickHeadIconListener(View.OnClickListener listener);
}
