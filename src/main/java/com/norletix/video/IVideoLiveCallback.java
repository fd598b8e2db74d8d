package com.norletix.video;

import com.duowan.mobile.mediaproxy.CameraStatusListener;

/**
 * Hears the state of the live video link that the media SDK opens to the video server, and the
 * anchor's camera.
 */
public interface IVideoLiveCallback extends CameraStatusListener {
    void onLiveLinkConnected(int connId);

    void onLiveLinkDisconnected(int connId);
}
