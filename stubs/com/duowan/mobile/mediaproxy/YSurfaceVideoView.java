package com.duowan.mobile.mediaproxy;

import android.content.Context;

/**
 * Stand-in for the media SDK's YSurfaceVideoView (its renderer is not here): a YVideoView of type SFHardView.
 */
public class YSurfaceVideoView extends YVideoView {

    public YSurfaceVideoView(Context context) {
        super(context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SFHardView;
    }
}
