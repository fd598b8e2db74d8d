package com.duowan.lolbox.videoeditor;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * The editor's player thread. Each message brings {video's sound, recording or dub}: the first is
 * loaded into the video player (which then sets the pace of the frames) and started when the editor
 * is playing, the second into the audio player, which the frame loop starts at frame 0. Then the frame
 * loop is started if it is not running.
 */
class PlayerHandler extends Handler {
    private static final int MSG_PLAY_VIDEO = 5;
    private final BoxVideoEditActivity activity;

    PlayerHandler(BoxVideoEditActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String[] paths = (String[]) msg.obj;
        activity.videoPlayer = load(activity.videoPlayer, paths[0]);
        activity.audioPlayer = load(activity.audioPlayer, paths[1]);
        // a newly loaded recording or dub is heard from the next frame 0 on
        activity.shouldPlayAudio |= !TextUtils.isEmpty(paths[1]);
        if (activity.playing && activity.videoPlayer != null) {
            try {
                activity.videoPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.playing && !activity.uiHandler.hasMessages(MSG_PLAY_VIDEO)) {
                    activity.startPlayback();
                }
            }
        });
    }

    private static MediaPlayer load(MediaPlayer player, String path) {
        if (TextUtils.isEmpty(path)) {
            return player;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
            }
            player.reset();
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }
}
