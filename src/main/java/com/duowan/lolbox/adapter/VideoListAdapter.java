package com.duowan.lolbox.adapter;

import android.content.Context;

import com.duowan.lolbox.entity.Video;

import java.util.List;

/**
 * A list of videos (the video list adapter of the player screens).
 */
public class VideoListAdapter extends com.duowan.lolbox.video.dwvideo.VideoListAdapter {

    public VideoListAdapter(List<Video> data, Context context) {
        super(data, context);
    }
}
