package com.yy.mobile.ui.profile.anchor;

import android.view.View;

/**
 * The parent page of a user's list, told when the list's "more" is clicked.
 */
public interface UserMoreListentner {
    void clickMoreListentner(View view);
}
