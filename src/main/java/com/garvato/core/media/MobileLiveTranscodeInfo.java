package com.garvato.core.media;

/**
 * One transcoding level of a mobile live (parsed from the server's json): its size, frame rate and
 * bit rate; index is the level's key in that json.
 */
public class MobileLiveTranscodeInfo {
    public String index;
    public int width;
    public int height;
    public int framerate;
    public int bitrate;

    @Override
    public String toString() {
        return "MobileLiveTranscodeInfo{index=" + index + ", width=" + width + ", height=" + height
                + ", framerate=" + framerate + ", bitrate=" + bitrate + "}";
    }
}
