/*
 * One callback, given the animation length and the clicked option view.
 */
package com.yy.live.module.vote.ui;

import android.view.View;

/**
 * 投票选项被点击后播放"+1"动画
 */
public interface VoteAnimListen {
    void startAddOneAnim(int animDuration, View v);
}
