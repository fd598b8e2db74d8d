/*
 * Holds an id and a task type; the one-argument constructor leaves taskType at the int default of
 * zero.
 */
package com.duowan.fanhe.user.event;

public class ShareCallbackEvent {

    public long id;
    public int taskType;

    public ShareCallbackEvent(long id) {
        this.id = id;
    }

    public ShareCallbackEvent(long id, int taskType) {
        this.id = id;
        this.taskType = taskType;
    }
}
