package com.lorlator.mobile.config.audio;

/**
 * Audio settings of the media SDK for this device, one instance from init() to release(). The
 * volume level count is the number of call-volume levels the device has (its maximum plus one);
 * the saved volume ratios keep two values per level.
 */
public class AudioConfigManager {
    private static AudioConfigManager sInstance;

    private int mVolumeLevelCount;
    private int mMaxPlayerCount = 4;
    private boolean mMixPlayEnabled = false;
    private boolean mEchoDisabled = false;
    private boolean mStereo = false;
    private boolean mRsEnabled = false;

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

    /**
     * How many peers' voices play at once.
     */
    public int getMaxPlayerCount() {
        return mMaxPlayerCount;
    }

    /**
     * Whether the peers' frames are mixed into one output instead of each peer playing its own.
     */
    public boolean isMixPlayEnabled() {
        return mMixPlayEnabled;
    }

    /**
     * With echo handling off, a player queues its frames for polling instead of playing them.
     */
    public boolean isEchoDisabled() {
        return mEchoDisabled;
    }

    public boolean isStereo() {
        return mStereo;
    }

    /**
     * Whether voice packets come with RS (Reed-Solomon) parity packets.
     */
    public boolean isRsEnabled() {
        return mRsEnabled;
    }
}
