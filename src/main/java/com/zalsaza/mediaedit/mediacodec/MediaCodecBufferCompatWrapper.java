/*
 * Gives index-based access to a codec's input and output ByteBuffers across API levels. Below API
 * 21 both arrays are fetched once at construction; from API 21 each call asks the codec for that
 * index. On older devices the object must therefore be created after the codec starts and rebuilt
 * when the codec reports changed output buffers, as the video encoder does.
 */
package com.zalsaza.mediaedit.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

public class MediaCodecBufferCompatWrapper {
    final MediaCodec mMediaCodec;
    final ByteBuffer[] mInputBuffers;
    final ByteBuffer[] mOutputBuffers;

    @TargetApi(16)
    public MediaCodecBufferCompatWrapper(MediaCodec encoderOrDecoder) {
        mMediaCodec = encoderOrDecoder;
        if (Build.VERSION.SDK_INT < 21) {
            mInputBuffers = encoderOrDecoder.getInputBuffers();
            mOutputBuffers = encoderOrDecoder.getOutputBuffers();
        } else {
            // Left null on API 21 and above, because the getters never read the arrays there.
            mInputBuffers = mOutputBuffers = null;
        }
    }

    public ByteBuffer getInputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= 21) return mMediaCodec.getInputBuffer(index);
        return mInputBuffers[index];
    }

    public ByteBuffer getOutputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= 21) return mMediaCodec.getOutputBuffer(index);
        return mOutputBuffers[index];
    }



}
