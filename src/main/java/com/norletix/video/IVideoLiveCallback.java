package com.norletix.video;

/**
 * Hears the state of the live video link that the media SDK opens to the video server.
 */
public interface IVideoLiveCallback {
    void onLiveLinkConnected(int connId);

    void onLiveLinkDisconnected(int connId);
}
