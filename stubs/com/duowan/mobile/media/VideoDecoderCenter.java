package com.duowan.mobile.media;

import com.duowan.mobile.mediaproxy.YSpVideoView;

/**
 * Stand-in for the media SDK's decoder registry: it keeps the view set before a stream starts
 * (no decoder here to hand it to).
 */
public class VideoDecoderCenter {

    private static YSpVideoView sView;

    public static void PreSetVideoView(YSpVideoView view, Object decoder) {
        sView = view;
    }

    public static void UnSetVideoView() {
        sView = null;
    }
}
