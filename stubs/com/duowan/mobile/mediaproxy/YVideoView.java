package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.duowan.mobile.Constant;

/**
 * Stand-in for the media SDK's software render view: it keeps the stream it is linked to and
 * its scale mode, and draws nothing (no decoder here).
 */
public class YVideoView extends SurfaceView implements YSpVideoView {

    private long mUserGroupId;
    private long mStreamId;
    private Constant.ScaleMode mScaleMode = Constant.ScaleMode.AspectFit;

    public YVideoView(Context context) {
        super(context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SoftView;
    }

    @Override
    public boolean linkToStream(long userGroupId, long streamId) {
        mUserGroupId = userGroupId;
        mStreamId = streamId;
        return true;
    }

    @Override
    public boolean unLinkFromStream(long userGroupId, long streamId) {
        if (mUserGroupId != userGroupId || mStreamId != streamId) {
            return false;
        }
        mUserGroupId = 0;
        mStreamId = 0;
        return true;
    }

    @Override
    public void setScaleMode(Constant.ScaleMode mode) {
        mScaleMode = mode;
    }

    public Constant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public void onParentSizeChanged(int width, int height) {
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listener) {
    }

    @Override
    public void onPause() {
    }

    /** Nothing is decoded here, so there is no picture. */
    @Override
    public Bitmap getVideoScreenshot() {
        return null;
    }

    @Override
    public void release() {
        mUserGroupId = 0;
        mStreamId = 0;
    }
}
