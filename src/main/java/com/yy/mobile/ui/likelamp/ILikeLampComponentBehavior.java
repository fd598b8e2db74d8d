/*
 * A touch listener contract that can also add a lamp.
 */
package com.yy.mobile.ui.likelamp;

import com.yy.mobile.ui.touch.ITouchListener;

/**
 * 赠送喜欢信息
 */
public interface ILikeLampComponentBehavior extends ITouchListener {

    void addLamp();
}
