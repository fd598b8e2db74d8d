package com.lorlator.mobile.audio;

import android.content.Context;

import com.lorlator.mobile.mediasdk.ForegroundListener;
import com.lorlator.mobile.mediasdk.MediaEventListener;
import com.lorlator.mobile.util.Logger;

/**
 * The audio engine YYMediaService hosts: holds the service's context and the listeners it
 * reports media events and foreground changes to, until release().
 */
public class AudioEngine {
    private Context mContext;
    private MediaEventListener mMediaEventListener;
    private ForegroundListener mForegroundListener;

    public AudioEngine(Context context) {
        mContext = context;
    }

    public void setMediaEventListener(MediaEventListener listener) {
        mMediaEventListener = listener;
    }

    public void setForegroundListener(ForegroundListener listener) {
        mForegroundListener = listener;
    }

    public void release() {
        mMediaEventListener = null;
        mForegroundListener = null;
        mContext = null;
        Logger.info("yy-media", "[AudioEngine]released.");
    }
}
