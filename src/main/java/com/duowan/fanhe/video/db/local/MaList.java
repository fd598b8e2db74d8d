/*
 * Holds a list of MediaAccount objects as one object; the constructor keeps the given list
 * reference, not a copy.
 */
package com.duowan.fanhe.video.db.local;

import com.duowan.fanhe.video.db.remote.MediaAccount;

import java.util.ArrayList;

public class MaList {
    public ArrayList<MediaAccount> list;

    public MaList(ArrayList<MediaAccount> list) {
        this.list = list;
    }
}
