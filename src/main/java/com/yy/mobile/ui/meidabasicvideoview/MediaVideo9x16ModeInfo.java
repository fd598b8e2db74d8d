package com.yy.mobile.ui.meidabasicvideoview;

/**
 * Mode of a portrait (9:16) stream: fills the screen in portrait, framed in landscape.
 */
public class MediaVideo9x16ModeInfo extends MediaVideoModeInfo {

    public MediaVideo9x16ModeInfo() {
        originalScreen = 1;
        verticalStyle = 1;
        horizontalStyle = 1;
    }
}
