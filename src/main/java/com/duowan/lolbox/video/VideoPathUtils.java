package com.duowan.lolbox.video;

/**
 * Checks on the paths of downloaded videos.
 */
public class VideoPathUtils extends StringUtils {
}
