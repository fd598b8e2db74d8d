package com.yy.mobile.ui.mobilelive;

import com.garvato.core.ICoreClient;

/**
 * Clients of the replay page's tips: whether to show them.
 */
public interface IReplayShowTipsClient extends ICoreClient {
    void showReplayShowTips(boolean dontShowAgain);
}
