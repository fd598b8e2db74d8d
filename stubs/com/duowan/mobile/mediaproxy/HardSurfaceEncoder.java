package com.duowan.mobile.mediaproxy;

/**
 * Stand-in for the media SDK's hardware video encoder on a surface (no codec here): never
 * available.
 */
public class HardSurfaceEncoder {

    public HardSurfaceEncoder(String tag, String mime, int profile) {
    }

    public static boolean IsAvailable() {
        return false;
    }

    public static String getCodecName() {
        return "";
    }

    /** Looks for an encoder outside the white list of codecs: there is none here. */
    public static boolean upDateCodecIgnoreCodecWhiteList() {
        return false;
    }
}
