package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;

import com.duowan.lolbox.videoeditor.bean.MusicItem;

import java.util.List;

/**
 * The dubbing picker's music list, reporting through OnDubItemListener: play a track from a start,
 * choose a clip (start and length, ms), the tapped row (to keep it in view) and pause.
 */
public class DubSelectAdapter extends BoxDubSelectAdapter {

    public interface OnDubItemListener {
        void onPlay(String path, int startPos);

        void onSelect(int startPos, int duration);

        void onNearEnd(int position);

        void onPause();
    }

    public DubSelectAdapter(Context context, int videoDuration, List<MusicItem> list, final OnDubItemListener listener) {
        super(context, videoDuration, list, new OnMediaPlayer() {
            @Override
            public void onSeekTo(int startTime, int interceptionTime) {
                listener.onSelect(startTime, interceptionTime);
            }

            @Override
            public void onStart(String path, int startTime) {
                listener.onPlay(path, startTime);
            }

            @Override
            public void onPause() {
                listener.onPause();
            }

            @Override
            public void onMediaClick(int position) {
                listener.onNearEnd(position);
            }
        });
    }
}
