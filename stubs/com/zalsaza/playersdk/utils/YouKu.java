package com.zalsaza.playersdk.utils;

/**
 * Stand-in for the player SDK's Youku address resolver (Youku's servers are not here): it finds
 * no address.
 */
public class YouKu {

    /** The playable address of the video in the given definition; null, none is found here. */
    public String getYouku(String vids, String defn, boolean m3u8) {
        return null;
    }
}
