package com.yy.mobile.ui.basicfunction.livenotice.uicore;

/**
 * Told by the live push core when a live notice arrives and its animation should start.
 */
public interface ILiveNoticeingAnimationListener {
    void onStartAnimation();
}
