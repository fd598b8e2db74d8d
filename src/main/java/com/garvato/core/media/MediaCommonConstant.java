/*
 * Holds two shared integer constants for media line ids: the default 0 and -1.
 */
package com.garvato.core.media;

/**
 * 媒体通用常量
 */
public class MediaCommonConstant {
    /**
     * 音视频的默认线路id是0，用于区分多线路
     */
    public static final int DEFAULT_ROAD_ID = 0;
    public static final int DEFAULT_NO_SELECT_ROAD = -1;
}
