/*
 * Stand-in for the Baidu CyberPlayer SDK (com.baidu.cyberplayer): there is no decoder here; a started video reports a playback error and never plays, and the engine is not installed.
 */
package com.baidu.cyberplayer.sdk;

import android.content.Context;

public class BCyberPlayerFactory {

    public static void init(Context context) {
    }

    public static BEngineManager createEngineManager() {
        return new BEngineManager();
    }
}
