/*
 * Stand-in for the Baidu CyberPlayer SDK (com.baidu.cyberplayer): there is no decoder here; a started video reports a playback error and never plays, and the engine is not installed.
 */
package com.baidu.cyberplayer.sdk;

public class BEngineManager {

    public interface OnEngineListener {
        boolean onPrepare();

        int onDownload(int total, int current);

        int onPreInstall();

        void onInstalled(int result);
    }

    public static final int RET_FAILED_NETWORK_NOT_AVAILABLE = -1;

    BEngineManager() {
    }

    public boolean EngineInstalled() {
        return false;
    }

    /** The engine cannot be fetched here: the listener hears that the install failed. */
    public void installAsync(OnEngineListener listener) {
        if (listener != null) {
            listener.onInstalled(RET_FAILED_NETWORK_NOT_AVAILABLE);
        }
    }
}
