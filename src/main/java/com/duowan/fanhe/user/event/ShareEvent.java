/*
 * Wraps a single int code that the constructor sets.
 */
package com.duowan.fanhe.user.event;

public class ShareEvent {

    public int code;

    public ShareEvent(int code) {
        this.code = code;
    }
}
