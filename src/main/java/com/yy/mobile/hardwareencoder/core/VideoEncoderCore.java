/*
 * Probes the hardware encoders lazily and caches each answer in static volatile fields. The
 * getters probe only while their result is UNKNOWN, and testVideoEncoderCrash reruns the H.264
 * probe with a real configure, start and stop. Each probe builds a 640x480 surface-input format,
 * asks a selector for a codec, records that codec's name and releases the codec in every case.
 */
package com.yy.mobile.hardwareencoder.core;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.yy.mobile.util.log.MLog;

/**
 * What the phone's hardware video encoders can do: whether an H.264 or H.265 encoder exists and
 * starts, and the name of the encoder found.
 */
public class VideoEncoderCore {

    private static final String TAG = "VideoEncoderCore";
    private static final int TEST_WIDTH = 640;
    private static final int TEST_HEIGHT = 480;

    public enum Support {
        UNKNOWN,
        SUPPORTED,
        UNSUPPORTED,
        CRASHED
    }

    /**
     * UNKNOWN means not yet probed; probe never returns it, so a later getter call reuses the
     * cached answer.
     */
    private static volatile Support sSupportH264 = Support.UNKNOWN;
    private static volatile Support sSupportH265 = Support.UNKNOWN;
    /**
     * Holds the name of whichever codec the most recent probe created, H.264 or H.265.
     */
    private static volatile String sEncoderName = "";

    public static String getEncoderName() {
        return sEncoderName;
    }

    public static Support getSupportH264() {
        if (sSupportH264 == Support.UNKNOWN) {
            sSupportH264 = probe(new PreferHighVideoEncoderSelector(), MediaFormat.MIMETYPE_VIDEO_AVC, false);
        }
        return sSupportH264;
    }

    public static Support getSupportH265() {
        if (sSupportH265 == Support.UNKNOWN) {
            sSupportH265 = probe(new H265VideoEncoderSelector(), MediaFormat.MIMETYPE_VIDEO_HEVC, false);
        }
        return sSupportH265;
    }

    /** Configures and starts the H.264 encoder once, so that a phone whose encoder fails is known. */
    public static void testVideoEncoderCrash() {
        // Overwrites the cached H.264 result whatever it was, so a failure during start turns an
        // earlier SUPPORTED into CRASHED.
        sSupportH264 = probe(new PreferHighVideoEncoderSelector(), MediaFormat.MIMETYPE_VIDEO_AVC, true);
    }

    private static Support probe(IVideoEncoderSelector selector, String mime, boolean start) {
        MediaFormat format = MediaFormat.createVideoFormat(mime, TEST_WIDTH, TEST_HEIGHT);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1000 * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        MediaCodec codec = null;
        try {
            codec = selector.selectCodec(format);
            if (codec == null) {
                return Support.UNSUPPORTED;
            }
            // Set before configuring, so even a codec that then fails leaves its name here.
            sEncoderName = codec.getName();
            if (start) {
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // The input surface is created between configure and start, as surface input
                // expects, and released at once since no frames are sent.
                codec.createInputSurface().release();
                codec.start();
                codec.stop();
            }
            return Support.SUPPORTED;
        } catch (Throwable t) {
            MLog.error(TAG, "encoder " + mime + " failed", t);
            return Support.CRASHED;
        } finally {
            if (codec != null) {
                codec.release();
            }
        }
    }
}
