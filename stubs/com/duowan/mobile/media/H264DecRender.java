package com.duowan.mobile.media;

/**
 * Stand-in for the media SDK's hardware H.264 decoder and renderer: no codec here, so it is
 * never available.
 */
public class H264DecRender {

    public static boolean IsAvailable() {
        return false;
    }

    public static String getCodecName() {
        return "";
    }

    /** Looks for a decoder outside the white list of codecs: there is none here. */
    public static boolean upDateCodecIgnoreCodecWhiteList() {
        return false;
    }
}
