package com.zalsaza.live;

/**
 * Hears the channel session of the live media SDK: each native media event comes with its type
 * (MediaEvent.evtType) and marshalled payload.
 */
public interface IChannelSessionCallback {
    void onMediaEvent(int evtType, byte[] evtData);
}
