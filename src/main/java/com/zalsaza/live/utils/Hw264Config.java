package com.zalsaza.live.utils;

import android.content.Context;

import com.norletix.video.HwCodecConfig;
import com.zalsaza.live.ChannelSession;

/**
 * The hardware H.264 settings of the live session: the session they apply to, and the device's
 * codec support, found out once off the caller's thread.
 */
public class Hw264Config {

    private static ChannelSession sSession;

    public static void HoldChannelSession(ChannelSession session) {
        sSession = session;
    }

    public void AsyncLoad(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HwCodecConfig.doCodecConfigOnce();
            }
        }, "Hw264Config").start();
    }
}
