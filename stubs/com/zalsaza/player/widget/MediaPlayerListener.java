package com.zalsaza.player.widget;

import android.os.Message;

/**
 * Stand-in for the media SDK's player listener: told of the player's events, one message each.
 */
public interface MediaPlayerListener {
    void notify(Message msg);
}
