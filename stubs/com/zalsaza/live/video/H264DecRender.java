package com.zalsaza.live.video;

import android.view.Surface;

/**
 * Stand-in for the live media SDK's hardware H.264 decoder onto a surface (no codec here, see the
 * media SDK's H264DecRender): it takes no frame.
 */
public class H264DecRender extends com.duowan.mobile.media.H264DecRender {

    public H264DecRender(Surface surface, PlayNotify notify, int width, int height, String filesDir) {
    }

    public void reset(int width, int height) {
    }

    public boolean IsNeedConfig() {
        return true;
    }

    public void ConfigDone() {
    }

    /** Decodes a frame; -1, no decoder takes it. */
    public long PushFrame(byte[] frame, long pts, boolean isSpsPps) {
        return -1;
    }

    public void release() {
    }
}
