/*
 * An input-only form of the buffer compatibility wrapper, used by the video decoder. Below API 21
 * the input array is cached at construction, so the codec must already be started.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * 为了兼容API 16
 */
public class MediacodecInputBufferWrapper {
    final MediaCodec mMediaCodec;
    final ByteBuffer[] mInputBuffers;

    @TargetApi(16)
    MediacodecInputBufferWrapper(MediaCodec encoderOrDecoder) {
        mMediaCodec = encoderOrDecoder;
        if (Build.VERSION.SDK_INT < 21) {
            mInputBuffers = encoderOrDecoder.getInputBuffers();
        } else {
            // Never read on API 21 and above, because getInputBuffer asks the codec directly.
            mInputBuffers = null;
        }
    }

    public ByteBuffer getInputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= 21) return mMediaCodec.getInputBuffer(index);
        return mInputBuffers[index];
    }



}
