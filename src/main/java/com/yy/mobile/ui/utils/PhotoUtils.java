/*
 * Entry points for taking photos. Both shorter overloads delegate to the six-argument version,
 * passing a null fragment and, in the four-argument form, a null sticker list.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;

import com.yy.mobile.ui.BaseFragment;

import java.util.ArrayList;

public class PhotoUtils {

    public static void takePhoto(Activity act, int mediaType, int numMax, int source, ArrayList<String> mSticker) {
        takePhoto(act, null, mediaType, numMax, source, mSticker);
    }

    public static void takePhoto(Activity act, int mediaType, int numMax, int source) {
        takePhoto(act, null, mediaType, numMax, source, null);
    }

    public static void takePhoto(Activity act, BaseFragment baseFragment, int mediaType, int numMax, int source, ArrayList<String> mSticker) {
    }
}
