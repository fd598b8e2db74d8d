/*
 * ICoreManager broadcasts these callbacks about the swipe detector. TouchComponent sends
 * onCreateSwipeDetectorView after setting the view up and onDestroySwipeDetectorView before
 * dropping it. The remaining methods carry slide tips, swipe direction and silent channel-change
 * results.
 */
package com.yy.mobile.ui.touch.uicore;

import com.yy.mobile.ui.widget.swipeloadingview.SwipeDetectorView;
import com.garvato.core.ICoreClient;

public interface ITouchComponentClient extends ICoreClient {

    void onCreateSwipeDetectorView(SwipeDetectorView swipeDetectorView);

    void onDestroySwipeDetectorView(SwipeDetectorView swipeDetectorView);

    void onSlideTipsDisappears();

    void onSwipeLandScape(String direction);

    /**
     * 纵向滚动
     */
    void onSwipeVertical();

    void silentChangeChannel(int durationMills);

    void silentChangeChannelError(int error);
}
