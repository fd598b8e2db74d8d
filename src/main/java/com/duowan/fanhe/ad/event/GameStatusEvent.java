/*
 * Serializable event pairing a name with a status; the one-argument constructor leaves status at
 * 0.
 */
package com.duowan.fanhe.ad.event;

import java.io.Serializable;

public class GameStatusEvent implements Serializable {
    public String name;
    public int status;

    public GameStatusEvent(String name, int status) {
        this.name = name;
        this.status = status;
    }

    public GameStatusEvent(String name) {
        this.name = name;
    }
}
