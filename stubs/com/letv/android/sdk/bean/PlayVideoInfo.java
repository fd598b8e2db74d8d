/*
 * Stand-in for the LeTV video SDK (com.letv.android.sdk): the parts of its player screen the
 * project's copy of it lacks; the video plays in the platform VideoView (com.media.VideoView).
 */
package com.letv.android.sdk.bean;

/** The video the player screen was given (BasePlayActivity.saveVideoInfo). */
public class PlayVideoInfo {
    private static final PlayVideoInfo INSTANCE = new PlayVideoInfo();
    private String video1;
    private String video2;
    private String ap;
    private String ch;
    private String vid;
    private String videoName;

    public static PlayVideoInfo getInstance() {
        return INSTANCE;
    }

    public void setVideo1(String video1) {
        this.video1 = video1;
    }

    public void setVideo2(String video2) {
        this.video2 = video2;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
