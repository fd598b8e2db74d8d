/*
 * Carries an integer position for a selection event and holds no other state.
 */
package com.duowan.fanhe.following.event;

public class SelectEvent {
    public int position;

    public SelectEvent(int position) {
        this.position = position;
    }
}
