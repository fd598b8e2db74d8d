/*
 * Global debug switches, all off by default.
 */
package com.zalsaza.statistics;

/**
 * Debug选项开关
 */
public class DebugConfig {

    public static boolean _YC_DEBUG_ = false;
    public static boolean DEBUG_HW_CODEC = false;
    static boolean isDebug = false;
    public static boolean DEBUG_MediaNative = false;
    public static boolean DEBUG_YUV_OUT = false;
    public static boolean DEBUG_VideoRecord2 = false;


    public static boolean DEBUG_MediaRecord = false;
    public static boolean DEBUG_Mediacodec = false;
    /**
     * These four copy DEBUG_Mediacodec once at class initialization, so changing DEBUG_Mediacodec
     * later leaves them unchanged.
     */
    public static boolean DEBUG_MediacodecAudioEncoder = DEBUG_Mediacodec;
    public static boolean DEBUG_MediacodecVideoEncoder = DEBUG_Mediacodec;
    public static boolean DEBUG_QUEUE_MUXER = DEBUG_Mediacodec;
    public static boolean DEBUG_GPUIMAGE_RENDER = DEBUG_Mediacodec;
}
