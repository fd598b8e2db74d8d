/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play;

import android.support.v4.app.Fragment;

/** Makes the pages under the player. */
public interface PlayPageFactory {
    Fragment createPage(int position);
}
