/*
 * Plain holder for one audio clip's path, time range, volume and duration.
 */
package com.zalsaza.mediaedit.config;

public class AudioParam {
    public String path;
    public float startTime;
    public float endTime;
    public float volume;
    public float duration;
}
