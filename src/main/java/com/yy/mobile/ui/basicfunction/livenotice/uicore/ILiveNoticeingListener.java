package com.yy.mobile.ui.basicfunction.livenotice.uicore;

/**
 * Told when a live notice's animation has ended, so the next notice can start.
 */
public interface ILiveNoticeingListener {
    void endAnimatioan();
}
