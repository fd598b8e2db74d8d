package com.duowan.lolbox.videoeditor;

/**
 * The frame the user scrolls the track to is shown in the preview, unless the video is playing
 * (then the track follows the playback instead).
 */
class TrackListener implements com.duowan.lolbox.view.VideoTrackLayout.OnTrackListener {
    private final BoxVideoEditActivity activity;

    TrackListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameSelected(int index) {
        if (!activity.playing) {
            activity.showFrame(index);
        }
    }
}
