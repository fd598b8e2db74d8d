/*
 * Keeps at most one stream-light controller per environment in a static sparse array. Environment
 * 0 gets GiftComponentController and 1 gets RecordStreamController. Any other value stores
 * nothing, so the call returns null. deInit removes the cached controller, so the next request
 * builds a fresh one.
 */
package com.yy.mobile.ui.streamlight;

import android.support.v4.util.SparseArrayCompat;

/**
 * 流光控制类创建工厂。
 */

public class StreamLightFactory {

    // 直播间
    public static final int ENV_LIVE = 0;
    // 录屏
    public static final int ENV_RECORD = 1;

    private int env;

    /**
     * Keyed by environment constant and shared by the whole process.
     */
    static SparseArrayCompat<StreamLightController> mControllers = new SparseArrayCompat<>(2);

    /**
     * 创建流光控件
     *
     * @param environment 当前作用环境。
     * @return 流光控制器。
     */
    public static StreamLightController createStreamLightController(int environment) {
        // A cached controller is returned as it is, even if its initArea has not run yet.
        if (mControllers.get(environment) != null) {
            return mControllers.get(environment);
        } else {
            if (environment == ENV_LIVE) {
                mControllers.put(environment, new GiftComponentController());
            } else if (environment == ENV_RECORD) {
                mControllers.put(environment, new RecordStreamController());
            }

            return mControllers.get(environment);
        }
    }


    public static void removeStreamLightController(StreamLightController streamLightController) {
        // Matches by value; an uncached controller gives -1 and nothing is removed.
        int index = mControllers.indexOfValue(streamLightController);

        if (index > -1) {
            mControllers.removeAt(index);
        }
    }
}
