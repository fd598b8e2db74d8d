/*
 * Stores a single parameter, the opacity, as the text of progress / 100 as a float, and hands out
 * the live map, so later updates show in it.
 */
package com.yy.mobile.hardwareencoder.beautystyle;

import java.util.HashMap;
import java.util.Map;

/**
 * The standard beauty style: its strength is the beauty filter's opacity (parameter "4"),
 * progress / 100.
 */
public class STBeautyStyle implements IBeautyStyle {

    public static final String KEY_OPACITY = "4";

    private final Map<String, String> mParams = new HashMap<String, String>();

    public STBeautyStyle() {
        // Starts at 70, so the map holds "0.7" before any update.
        updateProgress(70);
    }

    @Override
    public Map<String, String> getFilterParams() {
        return mParams;
    }

    @Override
    public void updateProgress(int progress) {
        mParams.put(KEY_OPACITY, String.valueOf(progress / 100f));
    }

    @Override
    public String toString() {
        return "STBeautyStyle" + mParams;
    }
}
