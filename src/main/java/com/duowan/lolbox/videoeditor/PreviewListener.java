package com.duowan.lolbox.videoeditor;

import android.view.View;

import com.duowan.lolbox.videoeditor.bean.VideoOverlay;
import com.duowan.lolbox.videoeditor.view.VideoPreviewSurfaceView;

/**
 * The editor's reactions to the stickers on the preview: a picked sticker shows its span on the
 * track, a deleted one leaves the video, a double-tapped text sticker opens the text box.
 */
class PreviewListener implements VideoPreviewSurfaceView.OverlayListener {
    private final BoxVideoEditActivity activity;

    PreviewListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(VideoOverlay overlay) {
        activity.trackLayout.showOverlay(overlay);
    }

    @Override
    public void onDelete(VideoOverlay overlay) {
        activity.stickers.remove(overlay);
        activity.trackLayout.showOverlay((VideoOverlay) null);
    }

    @Override
    public void onDoubleTap(VideoOverlay overlay) {
        if (activity.playing) {
            return;
        }
        activity.inputLayout.setVisibility(View.VISIBLE);
        String text = overlay.getText();
        if (text != null && !"双击编辑".equals(text)) {
            activity.stickerInput.setText(text);
            activity.stickerInput.setSelection(text.length());
        }
        activity.stickerShown = true;
        activity.stickerInput.requestFocus();
        activity.showSoftInput();
    }

    @Override
    public void onEdited() {
    }
}
