package com.lorlator.mobile.config.audio;

/**
 * Audio settings of the media SDK for this device, one instance from init() to release(). The
 * volume level count is the number of call-volume levels the device has (its maximum plus one);
 * the saved volume ratios keep two values per level.
 */
public class AudioConfigManager {
    private static AudioConfigManager sInstance;

    private int mVolumeLevelCount;

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new AudioConfigManager();
        }
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public static synchronized AudioConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioConfigManager();
        }
        return sInstance;
    }

    public void setMaxVolumeLevel(int count) {
        mVolumeLevelCount = count;
    }

    public int getVolumeLevelCount() {
        return mVolumeLevelCount;
    }
}
