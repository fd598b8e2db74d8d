package com.duowan.lolbox.video;

/**
 * Size helpers of the video and bar screens.
 */
public class VideoUtil extends Utils {
}
