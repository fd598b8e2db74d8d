/*
 * Single shared DanMuUtil for replay danmu, created lazily on the first getInstance call under
 * double-checked locking; the constructor is private, so no other instance can be made.
 */
package com.yy.mobile.ui.mobilelive.danmumvp;

import com.yy.live.module.giftdanmu.DanMuUtil;

public class ReplayDanMuUtil extends DanMuUtil{

    private static ReplayDanMuUtil mInstance;

    private ReplayDanMuUtil() {
    }

    public static ReplayDanMuUtil getInstance() {
        if (mInstance == null){
            synchronized (ReplayDanMuUtil.class){
                if(mInstance == null){
                    mInstance = new ReplayDanMuUtil();
                }
            }
        }
        return mInstance;
    }
}
