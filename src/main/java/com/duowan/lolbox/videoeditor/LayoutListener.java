/*
 * Waits for a layout pass in which both the preview frame and the video have nonzero sizes. It
 * then unregisters itself, sizes the preview surface by a single scale factor, and calls
 * loadOverlays.
 */
package com.duowan.lolbox.videoeditor;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Once the preview frame has its size: fits the preview inside it keeping the video's shape, and
 * brings the editor's stickers over at this preview's scale.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BoxVideoCompositeAndPreviewActivity activity;

    LayoutListener(BoxVideoCompositeAndPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.previewLayout.getWidth();
        int height = activity.previewLayout.getHeight();
        // A zero size means layout or the video's size is not ready yet. Returning keeps the
        // listener for the next pass and avoids a division by zero.
        if (width == 0 || height == 0 || activity.videoWidth == 0 || activity.videoHeight == 0) {
            return;
        }
        // Removed before resizing, because setLayoutParams causes another layout pass that would
        // run this again.
        activity.previewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        float scaleW = width / (float) activity.videoWidth;
        float scaleH = height / (float) activity.videoHeight;
        // The smaller ratio makes the whole video fit. A 1080×720 frame with a 720×1280 video
        // gives 1.5 and 0.5625, so the scale is 0.5625 and the surface is 405×720.
        activity.previewScale = Math.min(scaleW, scaleH);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.previewSurface.getLayoutParams();
        params.width = (int) (activity.videoWidth * activity.previewScale);
        params.height = (int) (activity.videoHeight * activity.previewScale);
        activity.previewSurface.setLayoutParams(params);
        activity.previewSurface.setScale(activity.previewScale);
        BoxVideoCompositeAndPreviewActivity.loadOverlays(activity);
    }
}
