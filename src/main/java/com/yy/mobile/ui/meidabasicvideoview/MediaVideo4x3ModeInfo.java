package com.yy.mobile.ui.meidabasicvideoview;

/**
 * Mode of a landscape (4:3) stream: shown at its ratio in portrait, stretched in landscape.
 */
public class MediaVideo4x3ModeInfo extends MediaVideoModeInfo {

    public MediaVideo4x3ModeInfo() {
        originalScreen = 0;
        verticalStyle = 0;
        horizontalStyle = 0;
    }
}
