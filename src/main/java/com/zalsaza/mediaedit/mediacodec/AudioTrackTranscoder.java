package com.zalsaza.mediaedit.mediacodec;

import com.zalsaza.api.process.IMediaListener;

/**
 * An audio track that is decoded and encoded again (rather than copied as PassThroughTrackTranscoder
 * does); it reports its errors to the edit's listener.
 */
public abstract class AudioTrackTranscoder implements TrackTranscoder {
    protected IMediaListener mMediaListener = null;

    public void setMediaListener(IMediaListener mediaListener) {
        mMediaListener = mediaListener;
    }
}
