package com.duowan.lolbox.video;

import android.app.Activity;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;

/**
 * Plays videos through the external player engine when it is there: otherwise starts installing it
 * (its progress shows in this agent's dialog), and the video waits for it.
 */
public class VideoPlayerHelper extends VideoUseAgent {

    public VideoPlayerHelper(Activity activity) {
        super(activity);
    }

    /** Whether the external player engine is installed on the device. */
    public static boolean isExternalPlayerEnabled() {
        return BCyberPlayerFactory.createEngineManager().EngineInstalled();
    }

    /** True when the engine is there or being installed, so the default player is not needed. */
    public boolean handleExternalPlayer() {
        ExternalPlayerManager manager = ExternalPlayerManager.getInstance(mActivity);
        if (manager.isEngineInstalled() || checkPlayerIsInstalling()) {
            return true;
        }
        manager.setHandler(mDownEngineHandler);
        manager.installEngine();
        return true;
    }
}
