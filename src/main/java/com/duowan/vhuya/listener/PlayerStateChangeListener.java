/*
 * Receives player lifecycle stages, from loading through start, end or error.
 */
package com.duowan.vhuya.listener;

public interface PlayerStateChangeListener {
    public void onLoading();

    public void onLoaded();

    public void onVideoStarted();

    public void onVideoEnded();

    public void onError();
}
