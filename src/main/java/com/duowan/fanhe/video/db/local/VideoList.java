/*
 * Holds a list of MainVideoItem objects as one object; the constructor keeps the given list
 * reference rather than a copy.
 */
package com.duowan.fanhe.video.db.local;

import com.duowan.fanhe.video.db.remote.MainVideoItem;

import java.util.ArrayList;

public class VideoList {

    public ArrayList<MainVideoItem> list;

    public VideoList(ArrayList<MainVideoItem> list) {
        this.list = list;
    }
}
