/*
 * Plain holder for one stream's width, height, frame rate and bitrate.
 */
package com.garvato.core.media;

/**
 * 直播流信息
 */
public class LiveStatInfo {
    public int videoWidth;
    public int videoHeight;
    public int videoFrameRate;
    public int videoBitRate;
}
