package com.zalsaza.mediacodec.compat;

import android.media.MediaCodec;

/**
 * The recorders' name for the codec buffer access of the editor's encoders.
 */
public class MediaCodecBufferCompatWrapper extends com.zalsaza.mediaedit.mediacodec.MediaCodecBufferCompatWrapper {
    public MediaCodecBufferCompatWrapper(MediaCodec encoderOrDecoder) {
        super(encoderOrDecoder);
    }
}
