package com.yy.mobile.ui.basicgunview.newgunpower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.TextUtils;

import com.yy.mobile.util.log.MLog;

/**
 * One bullet comment on its way to a danmu view: who sent it, its text, and the bitmap the views
 * move across the screen. createPowertoShell draws that bitmap: a rounded dark pill holding
 * "nickname: text", the viewer's own comments with a coloured border.
 */
public class GunNewPower {

    private static final String TAG = "GunNewPower";

    /** The sender's uid; handed back to the click listener. */
    public long gunId;
    public String content = "";
    public String nickName;
    public boolean isMe;
    public boolean isReplay;

    /** Drawn image; null until createPowertoShell (or a subclass) draws it. */
    public Bitmap bitmap;
    /** Slot in the canvas view's bitmap pool, -1 when the bitmap is not pooled. */
    public int poolPos = -1;
    /** Width the item takes on screen, -1 for the bitmap's own width. */
    public int width = -1;

    /** Rich text of subclasses that draw spans (gift and noble comments). */
    public Spannable span;
    public int textColor = Color.WHITE;
    public float mTextSize = 16;
    /** Pill colour; -1 draws the text without a pill. */
    public int backgroudColor = 0xcc252525;

    public GunNewPower(long gunId, String content, boolean isMe) {
        this.gunId = gunId;
        this.content = content == null ? "" : content;
        this.isMe = isMe;
    }

    /**
     * Draws the pill into bitmap. Sizes are dp of the context's screen: 27 dp high with the 19 dp
     * pill at its bottom, 8 dp of padding left and right.
     */
    public void createPowertoShell(Context context) {
        if (context == null) {
            return;
        }
        try {
            float density = context.getResources().getDisplayMetrics().density;
            bitmap = drawPill(density, nickName, content, nameColor(), textColor);
        } catch (Throwable t) {
            MLog.error(TAG, "createPowertoShell", t);
        }
    }

    /** Colour of the "nickname:" part. */
    protected int nameColor() {
        return isMe ? Color.parseColor("#ffda81") : Color.parseColor("#7bf0d6");
    }

    protected Bitmap drawPill(float density, String name, String text, int nameColor, int bodyColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mTextSize * density);
        String namePart = TextUtils.isEmpty(name) ? "" : name + ": ";
        String body = text == null ? "" : text;
        float nameWidth = paint.measureText(namePart);
        float bodyWidth = paint.measureText(body);
        int padding = (int) (8 * density);
        int height = (int) (27 * density);
        int pillHeight = (int) (19 * density);
        int width = Math.max(1, (int) Math.ceil(nameWidth + bodyWidth) + padding * 2);

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float top = height - pillHeight;
        if (backgroudColor != -1) {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(backgroudColor);
            RectF pill = new RectF(0, top, width, height);
            canvas.drawRoundRect(pill, pillHeight / 2f, pillHeight / 2f, bg);
            if (isMe) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(density);
                border.setColor(nameColor);
                pill.inset(density / 2, density / 2);
                canvas.drawRoundRect(pill, pillHeight / 2f, pillHeight / 2f, border);
            }
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = top + (pillHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        paint.setShadowLayer(density, density / 2, density / 2, 0xFF000000);
        paint.setColor(nameColor);
        canvas.drawText(namePart, padding, baseline, paint);
        paint.setColor(bodyColor);
        canvas.drawText(body, padding + nameWidth, baseline, paint);
        return out;
    }

    /**
     * Scales and centres the shader's bitmap (bitmapWidth x bitmapHeight) so that it covers rect,
     * cropping the side that sticks out.
     */
    protected void updateShaderMatrix(BitmapShader shader, int bitmapWidth, int bitmapHeight, Rect rect) {
        if (shader == null || rect == null || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (bitmapWidth * rect.height() > rect.width() * bitmapHeight) {
            scale = rect.height() / (float) bitmapHeight;
            dx = (rect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = rect.width() / (float) bitmapWidth;
            dy = (rect.height() - bitmapHeight * scale) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f) + rect.left, (int) (dy + 0.5f) + rect.top);
        shader.setLocalMatrix(matrix);
    }
}
