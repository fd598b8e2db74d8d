package com.duowan.lolbox.video;

/**
 * The name the tool tab's newer screen gives the video download events: VideoEvents.init() starts
 * VideoDownloadService's follow, which posts each finished download under this class too.
 */
public class VideoEvents extends VideoDownloadService {
}
