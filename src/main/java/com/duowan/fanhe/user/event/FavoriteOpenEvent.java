/*
 * Holds a single History reference, set by the constructor and left as a public mutable field.
 */
package com.duowan.fanhe.user.event;

import com.duowan.fanhe.user.provider.History;

public class FavoriteOpenEvent {

    public History history;

    public FavoriteOpenEvent(History history) {
        this.history = history;
    }
}
