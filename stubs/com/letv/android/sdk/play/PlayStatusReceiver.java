/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.android.sdk.play.utils.PlayStatusManager;

/** Hands the network, clock and battery broadcasts to PlayStatusManager. */
class PlayStatusReceiver extends BroadcastReceiver {
    private final BasePlayActivity activity;

    PlayStatusReceiver(BasePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayStatusManager.getInstance().onStatus(activity, intent);
    }
}
