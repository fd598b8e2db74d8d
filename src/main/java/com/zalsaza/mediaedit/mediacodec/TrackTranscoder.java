/*
 * Lifecycle for one track: init, start, poll progress and completion, stop, then release.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.media.MediaFormat;

public interface TrackTranscoder {
    void init();

    void start();

    boolean isFinished();

    void stop();

    MediaFormat getDeterminedFormat();

    long getWrittenPresentationTimeUs();

    void release();
}
