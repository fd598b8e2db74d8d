/*
 * Carries a single timeline value as an event object.
 */
package com.duowan.fanhe.video.event;

public class RefreshLastSaveTimeLineEvent {
    public long timeline;

    public RefreshLastSaveTimeLineEvent(long timeline){
        this.timeline = timeline;
    }
}
