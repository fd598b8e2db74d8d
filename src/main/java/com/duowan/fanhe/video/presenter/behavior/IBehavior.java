package com.duowan.fanhe.video.presenter.behavior;

/**
 * Marker interface for behaviors shared between presenters and views.
 */
public interface IBehavior {
}
