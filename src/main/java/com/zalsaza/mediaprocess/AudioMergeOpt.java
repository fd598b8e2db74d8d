/*
 * Holds a duration in seconds that MediaMerge passes to ffmpeg's -t option.
 */
package com.zalsaza.mediaprocess;

public class AudioMergeOpt {
    public double duration;
}
