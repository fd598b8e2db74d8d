package com.zalsaza.mediarecord2;

/**
 * What the media prober reports about a file (the fields are those of
 * com.zalsaza.api.process.MediaInfo, which the newer API hands out).
 */
public class MediaInfo extends com.zalsaza.api.process.MediaInfo {
}
