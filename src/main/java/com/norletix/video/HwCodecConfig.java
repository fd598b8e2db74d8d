package com.norletix.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hardware H.264 codec settings of the media SDK. doCodecConfigOnce looks once for a hardware
 * H.264 decoder and encoder among the device's codecs (software ones, OMX.google.* and c2.android.*,
 * do not count). Hardware decode/encode is enabled when such a codec is there and its previous run
 * did not crash. Crash marks are run time stamps kept by key (0 when none was recorded).
 */
public class HwCodecConfig {
    public enum Support {
        UNSUPPORTED, SUPPORTED
    }

    private static final String MIME_AVC = "video/avc";
    private static final String DECODER_CRASH_KEY = "H264DecRenderCrashTsFirst";
    private static final String ENCODER_CRASH_KEY = "H264EncoderCrashTsFirst";

    private static final Map<String, Long> sRunTimeStamps = new ConcurrentHashMap<String, Long>();
    private static volatile boolean sConfigured;
    private static volatile Support sDecoderSupport = Support.UNSUPPORTED;
    private static volatile Support sEncoderSupport = Support.UNSUPPORTED;

    public static synchronized void doCodecConfigOnce() {
        if (sConfigured) {
            return;
        }
        sConfigured = true;
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (isSoftware(info.getName())) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MIME_AVC.equalsIgnoreCase(type)) {
                        if (info.isEncoder()) {
                            sEncoderSupport = Support.SUPPORTED;
                        } else {
                            sDecoderSupport = Support.SUPPORTED;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // no codec list: no hardware codec
        }
    }

    private static boolean isSoftware(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.startsWith("omx.google.") || n.startsWith("c2.android.");
    }

    public static Support getH264DecoderSupport() {
        doCodecConfigOnce();
        return sDecoderSupport;
    }

    public static boolean isHw264DecodeEnabled() {
        return getH264DecoderSupport() != Support.UNSUPPORTED && !IsPrevH264DecoderCrashed();
    }

    public static boolean isHw264EncodeEnabled() {
        doCodecConfigOnce();
        return sEncoderSupport != Support.UNSUPPORTED && !IsPrevH264EncoderCrashed();
    }

    public static boolean IsPrevH264DecoderCrashed() {
        return getRunTimeStamp(DECODER_CRASH_KEY) > 0;
    }

    public static boolean IsPrevH264EncoderCrashed() {
        return getRunTimeStamp(ENCODER_CRASH_KEY) > 0;
    }

    /** The time stamp recorded under the key, 0 when there is none. */
    public static long getRunTimeStamp(String key) {
        Long ts = sRunTimeStamps.get(key);
        return ts == null ? 0 : ts;
    }
}
