package com.zalsaza.mediarecord;

import android.os.Bundle;

import com.zalsaza.api.process.IMediaListener;

/**
 * Base of the ffmpeg command jobs (transcode, concat, export ...). Each job names its native
 * command id and the event id its progress comes under; executeCmd runs one command and the
 * listener hears its progress (frames done / total frames), its error and its end.
 */
public class MediaBase extends MediaNative {
    protected String mMediaPath = null;
    protected String mOutputPath = null;
    protected IMediaListener mMediaListener = null;
    private int mExcuteCmdId = 0;
    private int mProgressId = 0;
    private int mTotalFrame = 0;

    public MediaBase() {
        super();
        setFfmpegCallback(new IFfmpegCallback() {
            @Override
            public void onCallback(Bundle bundle) {
                handleEvent(bundle);
            }
        });
    }

    private void handleEvent(Bundle b) {
        if (mMediaListener == null) {
            return;
        }
        int event_type = b.getInt("event_type");
        if (event_type == -1) {
            mMediaListener.onError(b.getString("error"));
        } else if (event_type == mProgressId && mTotalFrame > 0) {
            float progress = (float) b.getInt("frame_num", 0) / (float) mTotalFrame;
            mMediaListener.onProgress(Math.min(progress, 1.0f));
        }
    }

    public void setPath(String mediaPath, String outputPath) {
        mMediaPath = mediaPath;
        mOutputPath = outputPath;
    }

    public void setMediaListener(IMediaListener listener) {
        mMediaListener = listener;
    }

    protected void setExcuteCmdId(int cmdId) {
        mExcuteCmdId = cmdId;
    }

    protected void setProgressId(int progressId) {
        mProgressId = progressId;
    }

    public void setTotalFrame(int totalFrame) {
        mTotalFrame = totalFrame;
    }

    /**
     * Runs one ffmpeg command on the calling thread. The engine answers "0" on success; the
     * listener then hears onEnd, else onError with the engine's answer.
     */
    protected boolean executeCmd(String cmd) {
        String result = mediaProcessNative(mExcuteCmdId, cmd);
        boolean ok = "0".equals(result != null ? result.trim() : null);
        if (mMediaListener != null) {
            if (ok) {
                mMediaListener.onEnd();
            } else {
                mMediaListener.onError("ffmpeg command failed: " + result);
            }
        }
        return ok;
    }

    public void cancel() {
        cancelMediaProcessNative();
    }
}
