/*
 * Carries a dislike selection's type, video id and list position as one event.
 */
package com.duowan.fanhe.video.event;

public class SelectDislikeEvent {

    public long vid;
    public int position;
    public int type;

    public SelectDislikeEvent(int type, Long vid, int position) {
        this.type = type;
        // The Long vid is unboxed here, so passing null throws NullPointerException.
        this.vid = vid;
        this.position = position;
    }
}
