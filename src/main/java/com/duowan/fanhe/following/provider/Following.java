/*
 * Serializable followed account with an avatar URI, a name and a video list that starts empty
 * rather than null.
 */
package com.duowan.fanhe.following.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class Following implements Serializable {
    public String avatar;
    public String name;
    public ArrayList<VideoItem> videoList = new ArrayList<>();
}
