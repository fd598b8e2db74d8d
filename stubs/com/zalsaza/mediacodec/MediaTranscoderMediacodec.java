package com.zalsaza.mediacodec;

import com.zalsaza.api.process.IMediaListener;

/**
 * Stand-in for the media SDK's hardware transcoder (its MediaCodec pipeline is not here): it keeps
 * its settings, and a transcode fails at once with an error to its listener.
 */
public class MediaTranscoderMediacodec {

    private IMediaListener listener;
    private String inputPath;
    private String outputPath;

    public void setVideoSize(int width, int height) {
    }

    public void setCrf(int crf) {
    }

    public void setBitrate(int bitrate) {
    }

    public void setFrameRate(int frameRate) {
    }

    public void setPath(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void setMediaTime(long startMs, long durationMs) {
    }

    public void setMediaListener(IMediaListener listener) {
        this.listener = listener;
    }

    public void transcode() {
        if (listener != null) {
            listener.onError("no transcoder for " + inputPath);
        }
    }

    public void release() {
        listener = null;
    }
}
