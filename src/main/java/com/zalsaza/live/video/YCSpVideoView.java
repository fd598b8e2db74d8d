package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant;

/**
 * A view that shows a live video stream: linked to the stream it plays, scaled to fit by its mode.
 */
public interface YCSpVideoView {

    enum ViewType {
        SFView, TXView
    }

    ViewType getViewType();

    void linkToStream(long userGroupId, long streamId);

    void unLinkFromStream(long userGroupId, long streamId);

    boolean setScaleMode(YCConstant.ScaleMode scaleMode);

    YCConstant.ScaleMode getScaleMode();

    Bitmap getVideoScreenshot();

    void enableAutoOrientation(boolean enable);

    void setPlayListner(PlayNotify.PlayListner listener);

    void onPause();

    void onResume();

    void release();
}
