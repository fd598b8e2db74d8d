package com.garvato.core.pcu;

/**
 * What the channel report says about the video being watched, all as the report's text values:
 * bit rate and resolution of the first (and a second) stream, "1" when a second stream is shown,
 * "1" when watched full screen.
 */
public class VideoStatisticsData {
    public String rate;
    public String resolution;
    public String rate2;
    public String resolution2;
    public String second;
    public String fullScreen;
}
