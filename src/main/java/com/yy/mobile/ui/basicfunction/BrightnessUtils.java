package com.yy.mobile.ui.basicfunction;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness, 0 to 255 as the system setting counts it.
 */
public class BrightnessUtils {
    private static final int MAX = 255;

    /** The system's brightness setting, or the middle when it cannot be read. */
    public static int getScreenBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return MAX / 2;
        }
    }

    /** Sets the brightness of the activity's window only. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(MAX, brightness)) / (float) MAX;
        activity.getWindow().setAttributes(lp);
    }
}
