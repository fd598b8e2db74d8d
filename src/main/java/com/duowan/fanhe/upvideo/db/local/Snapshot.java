/*
 * Plain holder pairing a bitmap with its frameMS value.
 */
package com.duowan.fanhe.upvideo.db.local;

import android.graphics.Bitmap;

public class Snapshot {
    public Bitmap bitmap;
    public long frameMS;
}
