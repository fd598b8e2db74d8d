package com.duowan.mobile.mediaproxy;

import android.content.Context;

/**
 * Stand-in for the media SDK's YTextureVideoView (its renderer is not here): a YVideoView of type TXHardView.
 */
public class YTextureVideoView extends YVideoView {

    public YTextureVideoView(Context context) {
        super(context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.TXHardView;
    }
}
