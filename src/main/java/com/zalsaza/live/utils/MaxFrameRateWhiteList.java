/*
 * Tells whether the device model is on a list of models for which the forced maximum frame rate
 * policy applies, with separate lists for the back and front cameras. Each check matches
 * Build.MODEL by prefix the first time it is called and caches the answer.
 */
package com.zalsaza.live.utils;

import android.os.Build;

import java.util.ArrayList;

/**
 * 某些支持MAX frame rate难以满足一些预期的控制范围的帧率
 * 这里提供辨识仔细机型的接口来行使max frame rate调控策略
 */
public class MaxFrameRateWhiteList {

    /**
     * Model name prefixes, compared case-sensitively with startsWith, so a longer model name that
     * begins with an entry also matches.
     */
    private static ArrayList<String> wlBack = new ArrayList<String>()
    {{
        add("MI NOTE");
        add("MI 4");
        add("Lenovo K30-T");
    }};

    private static ArrayList<String> wlFront = new ArrayList<String>(){{
        add("MI NOTE");
        add("MI 4");
    }};


    public static boolean isBackCameraForceMaxFrameRateSupported() {
        // null means not yet checked; after the first call the cached value is returned without
        // scanning the list.
        if (isBackSupport == null) {
            isBackSupport = false;
            for (String element : wlBack) {
                if (Build.MODEL.startsWith(element)) {
                    isBackSupport = true;
                    break;
                }
            }
        }

        return  isBackSupport;
    }

    /**
     * Boolean rather than boolean so that null can mark a value not yet computed.
     */
    private static Boolean isBackSupport = null;




    /**
     * Same prefix scan and caching as the back camera check, run over wlFront.
     */
    public static boolean isFrontCameraForceMaxFrameRateSupported() {
        if (isFrontSupport == null) {
            isFrontSupport = false;
            for (String element : wlFront) {
                if (Build.MODEL.startsWith(element)) {
                    isFrontSupport = true;
                    break;
                }
            }
        }

        return  isFrontSupport;
    }

    private static Boolean isFrontSupport = null;
}
