package com.duowan.lolbox.videoeditor;

import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * The sound panel's balance: 0 plays only the video's sound, 100 only the recording or dub, 50 both
 * at full volume; the made video takes the same balance.
 */
class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final BoxVideoEditActivity activity;

    VolumeChangeListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float dub = Math.min(1f, progress / 50f);
        float original = Math.min(1f, (100 - progress) / 50f);
        setVolume(activity.videoPlayer, original);
        setVolume(activity.audioPlayer, dub);
        // 完成 hands these on as the made video's volumes (original sound, recording or dub)
        activity.scaleY = original;
        activity.scaleX = dub;
    }

    private static void setVolume(MediaPlayer player, float volume) {
        if (player != null) {
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
