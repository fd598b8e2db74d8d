/*
 * Playback operations a player view exposes: start, pause, seek, stop, path and rate changes,
 * release and recreate, fullscreen, and state queries. BasePlayerView implements all of them, most
 * as empty hooks.
 */
package com.duowan.vhuya.player;

public abstract interface PlayerListener {

    public abstract void fullscreen( boolean fullscreen, boolean flag );

    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(int pos);

    public abstract boolean isPlaying();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract void setVideoPath(String path);

    public abstract void stop();

    public abstract void releasePlayer();

    public abstract void reCreatePlayer();

    public abstract boolean isInPlaybackState();

    public abstract void changeVideoRate(String path);

}
