/*
 * Process-wide DanMuUtil shared by the gift and danmu classes, created lazily on the first
 * getInstance call using double-checked locking on the class.
 */
package com.yy.live.module.giftdanmu;

/**
 * 直播间弹幕功能
 */
public class LiveDanMuUtil extends DanMuUtil {

    private static LiveDanMuUtil mInstance;

    private LiveDanMuUtil() {
        super();
    }

    public static LiveDanMuUtil getInstance() {
        if (null == mInstance) {
            synchronized (LiveDanMuUtil.class) {
                if (mInstance == null) {
                    mInstance = new LiveDanMuUtil();
                }
            }
        }
        return mInstance;
    }
}
