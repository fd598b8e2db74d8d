package com.duowan.lolbox.videoeditor.bean;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A sticker laid over a video: a picture (or, when dynamic, one picture per frame), an optional text
 * drawn inside it, its centre (x, y), width (size) and rotation on the preview, and the span it shows:
 * start/end time in ms, or start/end frame index. doDraw paints it at a given scale of the preview.
 */
public class ChartletBase implements Cloneable {
    public Drawable mDrawable;
    public Drawable[] frames;
    public boolean isDynamic = false;
    public int dynamicSize = 1;
    /** ms each frame of a dynamic sticker shows */
    public int chartletDuration = 100;
    public float x;
    public float y;
    public float size;
    public float rotation;
    public String text;
    public ChartletTextSetting textSetting;
    /** false: only the text is drawn (the picture was just the list icon) */
    public boolean showPicture = true;
    public boolean selected;
    public int startIndex;
    public int endIndex;
    private boolean editable = true;
    private int startTime;
    private int endTime;

    public ChartletBase(Drawable drawable) {
        mDrawable = drawable;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Shows frame index of a dynamic sticker (wrapping round). */
    public void setCurrIndex(int index) {
        if (frames != null && frames.length > 0) {
            Drawable frame = frames[Math.abs(index) % frames.length];
            if (frame != null) {
                mDrawable = frame;
            }
        }
    }

    public float getHeight() {
        if (mDrawable == null || mDrawable.getIntrinsicWidth() <= 0) {
            return size;
        }
        return size * mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth();
    }

    /** The sticker's rectangle on the preview, before rotation. */
    public RectF getBounds() {
        float h = getHeight();
        return new RectF(x - size / 2, y - h / 2, x + size / 2, y + h / 2);
    }

    /** Whether the preview point (px, py) falls on the sticker, rotation included. */
    public boolean contains(float px, float py) {
        double a = Math.toRadians(-rotation);
        float dx = px - x;
        float dy = py - y;
        float rx = (float) (dx * Math.cos(a) - dy * Math.sin(a)) + x;
        float ry = (float) (dx * Math.sin(a) + dy * Math.cos(a)) + y;
        return getBounds().contains(rx, ry);
    }

    public void applyScale(float scale) {
        x *= scale;
        y *= scale;
        size *= scale;
    }

    public void doDraw(Canvas canvas, float scale) {
        RectF r = getBounds();
        canvas.save();
        canvas.scale(scale, scale);
        canvas.rotate(rotation, x, y);
        if (showPicture && mDrawable != null) {
            mDrawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
            mDrawable.draw(canvas);
        }
        if (!TextUtils.isEmpty(text)) {
            drawText(canvas, r);
        }
        if (editable && selected) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(2);
            canvas.drawRect(r, border);
        }
        canvas.restore();
    }

    private void drawText(Canvas canvas, RectF r) {
        ChartletTextSetting s = textSetting;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(s == null ? Color.WHITE : s.textColor | 0xff000000);
        if (s != null && s.type == 1) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        float areaW = r.width() * (s == null ? 0.9f : s.widthRange);
        float areaH = r.height() * (s == null ? 0.9f : s.heightRange);
        float cx = r.centerX() + (s == null ? 0 : s.xOffset * r.width());
        float cy = r.centerY() + (s == null ? 0 : s.yOffset * r.height());
        float textSize = areaH / 2;
        paint.setTextSize(textSize);
        while (textSize > 8 && paint.measureText(text) > areaW) {
            textSize -= 1;
            paint.setTextSize(textSize);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }

    public ChartletBase copy() throws CloneNotSupportedException {
        return (ChartletBase) clone();
    }
}
