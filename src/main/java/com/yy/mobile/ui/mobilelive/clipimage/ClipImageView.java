/*
 * Lets the user pan and zoom a picture under a fixed clip frame, then crops the part inside the
 * frame. The frame rectangle is worked out from the view size, the aspect and a 16dp margin, and
 * kept in mFrame. setAspect and onSizeChanged recompute it, so nothing is drawn or clipped until
 * the view has a size. onDraw shades everything outside the frame, outlines the frame and writes
 * the tip under it. clip() maps the frame from view pixels into the source bitmap through the
 * picture's on-screen rectangle, crops it, and scales it down to the max width.
 */
package com.yy.mobile.ui.mobilelive.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.yy.mobile.ui.widget.photoView.PhotoView;

/**
 * A picture the user moves and zooms under a clip frame of a set aspect (aspectX : aspectY, as
 * wide as the view allows less a margin); outside the frame is shaded, a tip may show under it.
 * clip() gives the part of the picture inside the frame, at most maxWidth wide.
 */
public class ClipImageView extends PhotoView {

    /**
     * Fill for the area outside the frame: a translucent black.
     */
    private final Paint mShade = new Paint();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Frame in view coordinates; it stays empty until the view has a size, and onDraw and clip()
     * both do nothing while it is empty.
     */
    private final RectF mFrame = new RectF();
    private final Path mPath = new Path();
    /**
     * Aspect starts at 1:1, a square frame.
     */
    private int mAspectX = 1;
    private int mAspectY = 1;
    /**
     * Read only by clip(); zero or negative means the crop is never scaled down.
     */
    private int mMaxWidth;
    private String mTip;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels: a 1dp border and 13dp tip text.
        float density = getResources().getDisplayMetrics().density;
        mShade.setColor(0x99000000);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(density);
        mBorder.setColor(Color.WHITE);
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextSize(13 * density);
        mTipPaint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Aspect, max width and tip from the clip settings. */
    public void setClipParaInfo(ClipParaInfo info) {
        // A null info leaves every setting as it was.
        if (info == null) {
            return;
        }
        // A non-positive side is ignored here, so the old aspect stays while the max width and tip
        // below still change.
        setAspect(info.aspectX, info.aspectY);
        mMaxWidth = info.maxWidth;
        mTip = info.tip;
        invalidate();
    }

    public void setAspect(int aspectX, int aspectY) {
        // Rejecting non-positive sides keeps updateFrame from dividing by zero.
        if (aspectX > 0 && aspectY > 0) {
            mAspectX = aspectX;
            mAspectY = aspectY;
            updateFrame();
            invalidate();
        }
    }

    /**
     * No redraw is needed, since only clip() reads the max width.
     */
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setTip(String tip) {
        mTip = tip;
        invalidate();
    }

    public RectF getClipFrame() {
        // Returns a copy, so callers cannot move the frame the view draws and clips with.
        return new RectF(mFrame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
    }

    private void updateFrame() {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero, so the frame keeps its last value (empty at first).
        if (w == 0 || h == 0) {
            return;
        }
        float margin = 16 * getResources().getDisplayMetrics().density;
        float frameW = w - margin * 2;
        // With density 2 the margin is 32px; on 1080x1920 at 1:1 the frame is 1016x1016 at (32,
        // 452). At 9:16 on 1080x1200, the height 1806.2 exceeds 1136, so the frame fits the height
        // instead: 639x1136 at (220.5, 32).
        float frameH = frameW * mAspectY / mAspectX;
        if (frameH > h - margin * 2) {
            frameH = h - margin * 2;
            frameW = frameH * mAspectX / mAspectY;
        }
        float left = (w - frameW) / 2;
        float top = (h - frameH) / 2;
        mFrame.set(left, top, left + frameW, top + frameH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        mPath.reset();
        // Even-odd fill: the frame lies inside both rectangles, so it is left clear and only the
        // surround is shaded.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mPath.addRect(mFrame, Path.Direction.CW);
        canvas.drawPath(mPath, mShade);
        canvas.drawRect(mFrame, mBorder);
        if (!TextUtils.isEmpty(mTip)) {
            // The tip is centred on the frame (the paint aligns CENTER), with its baseline 1.6
            // text heights below the frame's bottom edge.
            canvas.drawText(mTip, mFrame.centerX(), mFrame.bottom + mTipPaint.getTextSize() * 1.6f, mTipPaint);
        }
    }

    /** The picture inside the frame as a bitmap, scaled down to maxWidth; null without a picture. */
    public Bitmap clip() {
        Drawable d = getDrawable();
        // PhotoView's display rect is where the picture currently sits in the view after zoom and
        // pan.
        RectF shown = getDisplayRect();
        if (!(d instanceof BitmapDrawable) || shown == null || mFrame.isEmpty() || shown.width() <= 0) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) d).getBitmap();
        if (source == null || source.isRecycled()) {
            return null;
        }
        // Converts view pixels into source pixels. For a 2000px-wide bitmap shown 1000px wide,
        // scale is 2; with the frame left at 32 and the picture left at -100, the crop starts at
        // (32+100)*2 = 264.
        float scale = source.getWidth() / shown.width();
        // Clamped to 0 when the frame begins left of or above the picture's edge.
        int left = Math.max(0, (int) ((mFrame.left - shown.left) * scale));
        int top = Math.max(0, (int) ((mFrame.top - shown.top) * scale));
        // Kept within the bitmap's right and bottom edges.
        int width = Math.min(source.getWidth() - left, (int) (mFrame.width() * scale));
        int height = Math.min(source.getHeight() - top, (int) (mFrame.height() * scale));
        // The frame lies entirely off the picture.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Matrix m = new Matrix();
        // Scales down only when the crop is wider than the max: a 1600px crop with a max of 800
        // gives s = 0.5, so the result is 800 wide with half the height.
        if (mMaxWidth > 0 && width > mMaxWidth) {
            float s = mMaxWidth / (float) width;
            m.setScale(s, s);
        }
        // Filtering smooths the down-scale; without one the matrix is identity.
        return Bitmap.createBitmap(source, left, top, width, height, m, true);
    }
}
