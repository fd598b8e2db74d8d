/*
 * Event carrying the picked tags; EditDescFragment calls isEmpty on tags, so it must be set.
 */
package com.duowan.fanhe.upvideo.event;

import com.duowan.fanhe.upvideo.db.remote.VideoTag;

import java.util.ArrayList;

public class VideoTagSelectedEvent {
    public ArrayList<VideoTag> tags;
    public VideoTagSelectedEvent(){}
}
