/*
 * Receives playback events from a player, such as seek positions in seconds, buffering as a
 * percentage and fullscreen changes.
 */
package com.duowan.vhuya.listener;

public interface PlaybackEventListener {
    public void onSeekTo(int second);

    public void onBuffering(int bufferPercent);

    public void onPlaying();

    public void onVideoPause();

    public void onVideoStop();

    public void onVideoComplete();

    public void onError();

    public void onFullscreen(boolean bFull);
}
