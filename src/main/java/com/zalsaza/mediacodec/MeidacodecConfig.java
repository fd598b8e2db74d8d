package com.zalsaza.mediacodec;

import android.content.Context;

import com.zalsaza.mediacodec.utils.HwCodecConfig;

/**
 * Finds out, once per process, the device's hardware H.264 support that CodecMode.AUTO follows.
 */
public class MeidacodecConfig {
    public static void loadConfig(Context context) {
        HwCodecConfig.doCodecConfigOnce();
    }
}
