/*
 * Holds mutable static build settings: one flag and the debug and release base URLs for a video
 * API.
 */
package com.duowan.box.videosdk.utils;

public class BuildOption {
    public static boolean IS_CONTAIN_NEO_VFP_SO_LIB = false;

    /**
     * Both URLs end with "&", so query parameters can be appended directly after them.
     */
    public static String URL_DEBUG = "http://203.0.113.10/apiVideoesNormalDuowan.php?action=f&";
    public static String URL_RELEASE = "http://video-api.example/apiVideoesNormalDuowan.php?action=f&";
}
