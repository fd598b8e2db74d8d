/*
 * Singleton enum exposing upload tuning switches: a retry interval, a retry count, and on-off
 * flags for retry and DNS. Each getter starts from a fixed default (5, 3, true and true). Only in
 * a debuggable build does it replace that default with the value stored in CommonPref under the
 * matching key constant. Each setter writes its key only in a debuggable build, so in other builds
 * it does nothing and the getters keep returning the defaults.
 */
package com.garvato.core.camera;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.pref.CommonPref;

public enum VideoUploadEnv {
    INSTANCE;


    public static final String PRE_UPLOAD_VIDEO_DNS = "pre_upload_video_dns";

    public static final String PRE_UPLOAD_VIDEO_RETRY = "pre_upload_video_retry";


    /**
     * 视频上传重试间隔
     */
    public static final String PRE_UPLOAD_VIDEO_RETYR_INTERVAL = "pre_upload_video_retry_interval";
    /**
     * 视频上传重试次数
     */
    public static final String PRE_UPLOAD_VIDEO_RETRY_COUNTS = "pre_upload_video_retry_counts";

    /**
     * 视频上传重试间隔
     */
    public int getVideoUploadRetryInterval() {
        // The default 5 is also the fallback handed to CommonPref when no value has been stored.
        int interval = 5;
        if (BasicConfig.getInstance().isDebuggable()) {
            interval = CommonPref.instance().getInt(PRE_UPLOAD_VIDEO_RETYR_INTERVAL, interval);
        }
        return interval;
    }

    public void setVideoUploadRetryInterval(int interval) {
        // In a non-debuggable build the value is dropped, so a later get still returns 5.
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_UPLOAD_VIDEO_RETYR_INTERVAL, interval);
        }
    }

    /**
     * 视频上传重试次数
     */
    public int getVideoUploadRetryCounts() {
        int counts = 3;
        if (BasicConfig.getInstance().isDebuggable()) {
            counts = CommonPref.instance().getInt(PRE_UPLOAD_VIDEO_RETRY_COUNTS, counts);
        }
        return counts;
    }

    public void setVideoUploadRetryCounts(int counts) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putInt(PRE_UPLOAD_VIDEO_RETRY_COUNTS, counts);
        }
    }

    public boolean getUploadVideoRetry() {
        boolean openRetry = true;
        if (BasicConfig.getInstance().isDebuggable()) {
            openRetry = CommonPref.instance().getBoolean(PRE_UPLOAD_VIDEO_RETRY, openRetry);
        }
        return openRetry;
    }

    /**
     * Getter and setter share the PRE_UPLOAD_VIDEO_RETRY key, so a value written here is what
     * getUploadVideoRetry reads back in debuggable builds.
     */
    public void setUploadVideoRetry(boolean openRetry) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putBoolean(PRE_UPLOAD_VIDEO_RETRY, openRetry);
        }
    }

    public boolean getUploadVideoDNS() {
        boolean openDNS = true;
        if (BasicConfig.getInstance().isDebuggable()) {
            openDNS = CommonPref.instance().getBoolean(PRE_UPLOAD_VIDEO_DNS, openDNS);
        }
        return openDNS;
    }

    public void setUploadVideoDNS(boolean openDNS) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putBoolean(PRE_UPLOAD_VIDEO_DNS, openDNS);
        }
    }
}
