/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play.utils;

import android.content.Context;
import android.content.Intent;

/** The last status broadcast the player screen heard (network, clock or battery). */
public class PlayStatusManager {
    private static final PlayStatusManager INSTANCE = new PlayStatusManager();
    private Intent lastStatus;

    public static PlayStatusManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
        lastStatus = null;
    }

    public void onStatus(Context context, Intent status) {
        lastStatus = status;
    }

    public Intent getLastStatus() {
        return lastStatus;
    }
}
