/*
 * Defines a like component: it takes touch events through ITouchListener, adds to the like count,
 * shows or hides itself and reports whether the user is a guest. Callers can add and remove
 * Callback listeners, each with its own addLike.
 */
package com.yy.mobile.ui.basicchanneltemplate.behavior;

import com.yy.mobile.ui.touch.ITouchListener;

/**
 * 点赞组件的行为接口
 */
public interface LikeComponentBehavior extends ITouchListener {

    /**
     * 增幅点赞量
     *
     * @param addLikeCount 增幅
     */
    void addLike(long addLikeCount);

    /**
     * 是否为游客
     */
    boolean isGuest();

    void show();
    void hide();
    void addCallback(Callback callback);
    void removeCallback(Callback callback);
    static interface Callback {
        /**
         * 增幅点赞量
         *
         * @param addLikeCount 增幅
         */
        void addLike(long addLikeCount);
    }
}
