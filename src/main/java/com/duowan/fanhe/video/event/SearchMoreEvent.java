/*
 * Carries a single int type as an event object.
 */
package com.duowan.fanhe.video.event;

public class SearchMoreEvent {
    public int type;

    public SearchMoreEvent(int type) {
        this.type = type;
    }
}
