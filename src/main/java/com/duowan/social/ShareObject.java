package com.duowan.social;

import java.io.Serializable;

/**
 * What a share is about, beyond its title and text: the kind of moment, its author and pictures,
 * and for a video its addresses and length.
 */
public class ShareObject implements Serializable {

    public enum ShareType {
        Normal, Video
    }

    public ShareType shareType = ShareType.Normal;
    /** 0 a plain moment, 1 a short-video moment, 2 a news moment. */
    public int shareContentType;
    public String nickname;
    public String avatar;
    public String screenShot;
    public String shareVideoUrl;
    public String shareVideoHDUrl;
    public String shareVideoH5Url;
    /** In milliseconds. */
    public int shareVideoDuration;
}
