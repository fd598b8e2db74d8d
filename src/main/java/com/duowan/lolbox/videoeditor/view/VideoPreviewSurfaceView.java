/*
 * Extends the sticker surface by painting a stored video frame under the stickers, and by sending
 * the select, delete, double-tap and edit hooks to an OverlayListener instead of a
 * ChartletClickListener. drawFrame stores the frame and goes through drawChartlets, so each frame
 * replaces the whole shown list and repaints at once. setScale repaints the stored frame at the
 * new scale. The add methods create VideoOverlay stickers that are placed and selected as on the
 * base surface.
 */
package com.duowan.lolbox.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.duowan.lolbox.videoeditor.bean.AnimatedOverlay;
import com.duowan.lolbox.videoeditor.bean.ChartletBase;
import com.duowan.lolbox.videoeditor.bean.EditItem;
import com.duowan.lolbox.videoeditor.bean.StickerStyle;
import com.duowan.lolbox.videoeditor.bean.VideoOverlay;

import java.util.List;

/**
 * The photo-video editor's preview: draws a frame of the video, at the scale of the preview to the
 * video (setScale) and centred, with the stickers showing on it and the lyric line; the stickers can
 * be edited as on the sticker surface.
 */
public class VideoPreviewSurfaceView extends ChartletSurfaceView {

    /**
     * onSelect receives null when the selection is cleared.
     */
    public interface OverlayListener {
        void onSelect(VideoOverlay overlay);

        void onDelete(VideoOverlay overlay);

        void onDoubleTap(VideoOverlay overlay);

        void onEdited();
    }

    private OverlayListener overlayListener;
    private Bitmap frame;
    /**
     * Preview pixels per video pixel; the frame is drawn this many times its own size.
     */
    private float scale = 1f;

    public VideoPreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Undoes the media-overlay order the base constructor set, putting this surface back in
        // the normal surface layer.
        setZOrderMediaOverlay(false);
    }

    public void setPreviewListener(OverlayListener listener) {
        this.overlayListener = listener;
    }

    public void setScale(float scale) {
        this.scale = scale;
        redraw();
    }

    /** Ends editing of the picked sticker while the video plays. */
    public void stopPreview() {
        // Clearing the selection hides the handles and tells the listener onSelect(null).
        select(null);
    }

    public VideoOverlay addImageOverlay(Drawable drawable) {
        VideoOverlay overlay = new VideoOverlay(drawable);
        place(overlay);
        select(overlay);
        return overlay;
    }

    public VideoOverlay addAnimatedOverlay(Drawable drawable, EditItem item) {
        AnimatedOverlay overlay = new AnimatedOverlay(loadFrames(drawable, item), item.duration);
        place(overlay);
        select(overlay);
        return overlay;
    }

    public VideoOverlay addTextOverlay(Drawable drawable, String text, StickerStyle style) {
        VideoOverlay overlay = new VideoOverlay(drawable);
        place(overlay);
        overlay.text = text;
        overlay.textSetting = style;
        // Style type 3 shows only the text; any other type, or no style at all, also draws the
        // picture.
        overlay.showPicture = style == null || style.type != 3;
        select(overlay);
        return overlay;
    }

    /**
     * The bitmap is held and drawn again by later redraws, such as setScale, and a recycled one is
     * skipped.
     */
    public void drawFrame(Bitmap frame, List<VideoOverlay> overlays, String lyric) {
        this.frame = frame;
        drawChartlets(overlays, lyric);
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        if (frame != null && !frame.isRecycled()) {
            // Scaled and centred, e.g. a 720×1280 frame at scale 0.5 on a 540×960 canvas fills
            // 360×640 from (90, 160).
            float w = frame.getWidth() * scale;
            float h = frame.getHeight() * scale;
            float left = (canvas.getWidth() - w) / 2;
            float top = (canvas.getHeight() - h) / 2;
            canvas.drawBitmap(frame, null, new RectF(left, top, left + w, top + h), null);
        }
    }

    /**
     * Every sticker on this surface must be a VideoOverlay, or these casts throw
     * ClassCastException.
     */
    @Override
    protected void onSelect(ChartletBase chartlet) {
        if (overlayListener != null) {
            overlayListener.onSelect((VideoOverlay) chartlet);
        }
    }

    @Override
    protected void onDelete(ChartletBase chartlet) {
        if (overlayListener != null) {
            overlayListener.onDelete((VideoOverlay) chartlet);
        }
    }

    @Override
    protected void onDoubleTap(ChartletBase chartlet) {
        if (overlayListener != null) {
            overlayListener.onDoubleTap((VideoOverlay) chartlet);
        }
    }

    @Override
    protected void onEdited() {
        if (overlayListener != null) {
            overlayListener.onEdited();
        }
    }
}
