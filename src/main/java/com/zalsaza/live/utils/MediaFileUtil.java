package com.zalsaza.live.utils;

/**
 * The length of a recorded voice file (see the media jobs' MediaFileUtil).
 */
public class MediaFileUtil extends com.duowan.mobile.media.MediaFileUtil {
}
