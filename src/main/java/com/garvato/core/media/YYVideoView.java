/*
 * A video view layout that also stores the stream it shows, its display state, its rate info and
 * its scale mode, so callers can read them back from the view. The accessors store and return
 * references as given, without checks. State starts at Video_NULL, and the stream, rate info and
 * scale mode start null until set.
 */
package com.garvato.core.media;

import android.content.Context;
import android.util.AttributeSet;

import com.duowan.mobile.Constant;
import com.duowan.mobile.mediaproxy.YVideoViewLayout;

/**
 * 视频view，将这路流{@link YYVideoStreamInfo}和当前状态{@link #videoState}等信息保存在View内
 */
 public class YYVideoView extends YVideoViewLayout {

     private YYVideoStreamInfo stream;            // 当前播放流
     private VideoState videoState = VideoState.Video_NULL;     // view状态
     private YYVideoCodeRateInfo videoCodeRateInfo;      // 视频码率信息
     private Constant.ScaleMode scaleMode;

     /**
      * Only Video_Start means frames are shown; the other two values keep the picture hidden.
      */
     public enum VideoState {
        Video_NULL, // 未打开,不显示画面
        Video_Loading, // loading中,不显示画面
        Video_Start, // 正常播放画面中,可以显示
    }

    /**
     * All three constructors only pass through to the layout superclass and set no fields of their
     * own.
     */
    public YYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YYVideoView(Context context) {
        super(context);
    }

    public YYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

     public VideoState getVideoState() {
        return videoState;
    }

     public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

     public void setStream(YYVideoStreamInfo stream) {
        this.stream = stream;
    }

     public YYVideoStreamInfo getStream() {
        return stream;
    }

     public void setVideoCodeRateInfo(YYVideoCodeRateInfo videoCodeRateInfo) {
        this.videoCodeRateInfo = videoCodeRateInfo;
    }

     public YYVideoCodeRateInfo getVideoCodeRateInfo() {
        return videoCodeRateInfo;
    }

     public void setVideoScaleMode(Constant.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

     public Constant.ScaleMode getVideoScaleMode() {
        return scaleMode;
    }
}
