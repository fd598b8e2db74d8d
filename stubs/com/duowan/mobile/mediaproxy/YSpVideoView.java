package com.duowan.mobile.mediaproxy;

import android.graphics.Bitmap;

import com.duowan.mobile.Constant;

/**
 * Stand-in for the media SDK's video render views (the decoders and GL renderers are not here):
 * a view that shows the stream it is linked to.
 */
public interface YSpVideoView {

    enum ViewType {
        SFHardView, TXHardView, GLSoftView, SoftView
    }

    /** How the picture follows the device: as it comes, turned to fit, or always turned. */
    enum OrientationType {
        Normal, Auto, Force
    }

    ViewType getViewType();

    boolean linkToStream(long userGroupId, long streamId);

    boolean unLinkFromStream(long userGroupId, long streamId);

    void setScaleMode(Constant.ScaleMode mode);

    void onParentSizeChanged(int width, int height);

    void release();

    void onPause();

    /** The picture shown now, null when there is none. */
    Bitmap getVideoScreenshot();

    void setPlayListner(PlayNotify.PlayListner listener);
}
