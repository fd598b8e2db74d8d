package com.zalsaza.api.process;

/**
 * The media prober of the newer API: the one of com.zalsaza.mediarecord2, without an event handler.
 */
public class MediaProbe extends com.zalsaza.mediarecord2.MediaProbe {

    public MediaProbe() {
        super(null);
    }
}
