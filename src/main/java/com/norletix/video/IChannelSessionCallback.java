package com.norletix.video;

/**
 * Hears the channel session of the media SDK: each native media event comes with its type and
 * marshalled payload; a local file player reports the end of its play.
 */
public interface IChannelSessionCallback {
    void onMediaEvent(int evtType, byte[] evtData);

    void onPlayFinished();
}
