/*
 * Carries an id, a videoId and a momId as one event; the constructor stores videoId in the field
 * vid.
 */
package com.duowan.fanhe.video.event;

public class DelEvent {
    public long id;
    public long vid;
    public long momId;

    public DelEvent(long id, long videoId, long momId) {
        this.id = id;
        this.vid = videoId;
        this.momId = momId;
    }
}
