/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.play.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/** Sizes of the player area: the whole screen in landscape, a 16:9 band in portrait. */
public class PlayUIUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setLandscapeSize(View view) {
        setSize(view, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void setPortraitSize(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        setSize(view, Math.min(dm.widthPixels, dm.heightPixels) * 9 / 16);
    }

    private static void setSize(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static View inflate(LayoutInflater inflater, int layoutId) {
        return inflater.inflate(layoutId, null);
    }
}
