/*
 * Carries one content string as an event object.
 */
package com.duowan.fanhe.video.event;

public class RecommnedTipsEvent {
    public String content;

    public RecommnedTipsEvent(String content) {
        this.content = content;
    }
}
