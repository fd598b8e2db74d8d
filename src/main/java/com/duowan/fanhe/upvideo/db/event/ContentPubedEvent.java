/*
 * Event object carrying one UploadVideoContentPub to whoever receives it.
 */
package com.duowan.fanhe.upvideo.db.event;

import com.duowan.fanhe.upvideo.db.local.UploadVideoContentPub;

public class ContentPubedEvent {
    public UploadVideoContentPub contentPub;
}
