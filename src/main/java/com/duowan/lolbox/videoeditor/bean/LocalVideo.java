package com.duowan.lolbox.videoeditor.bean;

import java.io.Serializable;

/**
 * A video file on the device: its path, cover picture, duration (ms), size (bytes) and size in KiB.
 * Two entries for the same path are equal, so a copy passed through an intent still finds its list entry.
 */
public class LocalVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public String picPath;
    public long duration;
    public long size;
    public long videoLength;

    public LocalVideo() {
    }

    public LocalVideo(String path, String picPath, long duration, long size) {
        this.path = path;
        this.picPath = picPath;
        this.duration = duration;
        this.size = size;
        this.videoLength = size / 1024;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalVideo)) {
            return false;
        }
        LocalVideo other = (LocalVideo) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
