package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;

import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import java.util.List;

/**
 * The quick-camera screen's video grid (the grid's item click picks the video).
 */
public class VideoAdapter extends VideoSelectAdapter {

    public VideoAdapter(Context context, List<LocalVideo> videos) {
        super(context, videos, null);
    }
}
