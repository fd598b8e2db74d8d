/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    private final PublicLoadLayout layout;

    DownloadClickListener(PublicLoadLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.statusListener != null) {
            layout.statusListener.onDownload();
        }
    }
}
