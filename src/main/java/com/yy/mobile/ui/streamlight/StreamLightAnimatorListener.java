/*
 * Callbacks used to request stream light polling and to report that an animation has ended.
 */
package com.yy.mobile.ui.streamlight;

public interface StreamLightAnimatorListener {
    void PollStreamLight();

    /**
     * 动画结束
     */
    void EndAnimation(int index);
}
