package com.lorlator.mobile.util.startup;

import com.lorlator.mobile.util.Logger;

/**
 * One-time start-up of the media SDK, run by YYMediaService once its config, data and params
 * are set up; later calls do nothing.
 */
public class SdkInitializer {
    private static boolean sInitialized = false;

    public static synchronized void initialize() {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        Logger.info("yy-media", "[SdkInitializer]media sdk initialized.");
    }
}
