/*
 * Callbacks the player view uses to drive its controller overlay: loading, thumbnail, error and
 * top-bar visibility, progress, the play/pause button, fullscreen, soft input, comments and
 * danmaku layout. In the shown code, BasePlayerView calls it on buffering, progress, pause,
 * completion, error, taps, trackball and the back key, and PlayerController hands it to
 * PlayerView.
 */
package com.duowan.vhuya.player;

import MDW.Comment;

import android.view.View;

import java.util.ArrayList;

public abstract interface ControllerViewListener {

    public abstract void toggleControllerVisibility();

    /**
     * On a tap, BasePlayerView calls hideSoftInput instead of show when this returns true.
     */
    public abstract boolean getShowInput();

    public abstract void hideSoftInput();

    public abstract void show();

    public abstract void setLoadingViewVisibility(boolean visible);

    public abstract void setThumbnailViewVisibility(boolean visible);

    public abstract void showBar();

    public abstract void setFullscreen(boolean fullscreen, boolean flag);

    public abstract void setDuration(long duration);

    public abstract void setProgress(int position, int duration);

    public abstract void setControllerEnabled(boolean isEnabled);

    public abstract void updatePausePlayButton();

    public abstract void setForceFullscreen(boolean forceFullScreen);

    public abstract void attachControllerView(View controllerView);

    public abstract void updateCommentData(ArrayList<Comment> pCommentList);

    public abstract void asyncVideoRate();

    public abstract void setTopBarViewVisibility(boolean visible);

    public abstract void setErrorViewVisibility(boolean visible, String errorInfo);

    public abstract void setDanmakuViewLayout(int top);

    public abstract void setThumbnail(final String iThumbnail, int width, int height);

    public abstract void resetCoverLayout(int width,int height);

}
