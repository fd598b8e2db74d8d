package com.yy.mobile.ui.basicfunction.bench;

import android.support.v4.app.FragmentManager;

/**
 * The compete bench popup of the live room.
 */
public interface ICompeteBenchBehavior {
    void showBenchPopupComponent(FragmentManager manager, String tag);

    void hideBenchPopupComponent();

    void setListener(OnCompeteBenchDismissListener listener);
}
