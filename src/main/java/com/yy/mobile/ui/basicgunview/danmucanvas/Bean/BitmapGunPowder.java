/*
 * Renders one message's Spannable into a Bitmap for the canvas. convert styles a TextView, either
 * the one supplied or a new outlined MyStrokeTextView, and applies the optional gift padding and
 * background. It then draws the view into a bitmap that is either taken from BitMapPool or newly
 * allocated. The pooled path records the pool slot in poolPos and the total width in width; the
 * preload path allocates an unpooled bitmap sized through ResolutionUtils. For any background
 * colour other than -1, a pill-shaped rounded rectangle is painted behind the text first.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.ui.basicgunview.danmucanvas.utils.BitMapPool;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.ScreenUtil;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class BitmapGunPowder extends GunNewPower {

    /**
     * Pixel sizes computed once when the class loads: an 8dp side margin, a 19dp pill height and a
     * 27dp overall band; viewToBitmap uses these, and the preload path computes its own.
     */
    private static int offsetLeft = ScreenUtil.getInstance().dip2px(8);
    private static int textHeight = ScreenUtil.getInstance().dip2px(19);
    private static int defaultHeight = ScreenUtil.getInstance().dip2px(27);
    public boolean isAir;
    public int priority;
    public boolean isme;
    private static MyStrokeTextView textView;

    public boolean isGiftMessage = false;
    private WeakReference<Drawable> mMessageBg = null;
    private TextView mTextView;
    WeakReference<Context> ct;

    /**
     * The superclass arguments are fixed. The context is held weakly, so convert does nothing once
     * the context has been collected. A null textView makes convert create its own
     * MyStrokeTextView.
     */
    public BitmapGunPowder(int priority, int backgroudColor, String contend, Context context, TextView textView) {
        super(123, "123", false);
        this.content = contend;
        this.ct = new WeakReference<Context>(context);
        this.backgroudColor = backgroudColor;
        this.priority = priority;
        this.mTextView = textView;
    }

    @Override
    public void createPowertoShell(Context context) {

    }

    /**
     * isPreloadGift chooses the unpooled bitmap path; otherwise the bitmap comes from BitMapPool
     * and its slot and width are recorded. Any failure is logged and swallowed, and bitmap keeps
     * its previous value.
     */
    public void convert(boolean isPreloadGift) {
        Context context = ct.get();
        if (context == null || span == null) {
            return;
        }

        try {
            if(mTextView == null){
                // -16777216 is opaque black (0xFF000000), passed as the outer colour; textColor is
                // inherited.
                mTextView = new MyStrokeTextView(context, -16777216, textColor);
            }

            mTextView.setText(span);
            mTextView.setGravity(Gravity.BOTTOM);

            mTextView.setSingleLine(true);
            mTextView.setGravity(Gravity.CENTER_VERTICAL);

            // Must run before the bitmap helpers measure the view, because padding changes the
            // measured size.
            setMessageBg(context, mTextView, isGiftMessage);
            if (isPreloadGift) {
                bitmap = viewToBitmapForSurfaceView(mTextView, this.backgroudColor);
            } else {
                PoolObject po = viewToBitmap(mTextView, this.backgroudColor);
                this.bitmap = (Bitmap) po.mObjection;
                this.poolPos = po.mPos;
                // reserveTag holds actualWidth, which is the text width plus both side margins.
                this.width = po.reserveTag;
            }
        } catch (Throwable e) {
            MLog.info("danmuutil", e.getMessage());
        }

    }

    /**
     * 设置文本背景
     */
    private void setMessageBg(Context context, TextView textView, boolean isGiftMessage) {
        if (context == null || textView == null) {
            return;
        }
        // The TextView may be reused across calls, so gift padding and background from an earlier
        // message are cleared before anything is applied.
        textView.setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 16) {
            textView.setBackground(null);
        } else {
            textView.setBackgroundDrawable(null);
        }

        if (isGiftMessage) {
            textView.setPadding(
                    (int) ResolutionUtils.convertDpToPixel(10, context),
                    (int) ResolutionUtils.convertDpToPixel(2, context),
                    (int) ResolutionUtils.convertDpToPixel(10, context),
                    (int) ResolutionUtils.convertDpToPixel(2, context));

            Drawable giftDrawable;
            // The drawable is cached through a weak reference per instance and reloaded only after
            // it has been collected.
            if (mMessageBg != null && mMessageBg.get() != null) {
                giftDrawable = mMessageBg.get();
            } else {
                giftDrawable = ContextCompat.getDrawable(context, R.drawable.public_chat_gift_message_bg);
                mMessageBg = new WeakReference<>(giftDrawable);
            }

            if (Build.VERSION.SDK_INT >= 16) {
                textView.setBackground(giftDrawable);
            } else {
                textView.setBackgroundDrawable(giftDrawable);
            }
        }
    }

    /**
     * TextView that draws its text twice to get a dark outline and shadow; the colours given to
     * the constructor are only stored.
     */
    class MyStrokeTextView extends TextView {
        private boolean m_bDrawSideLine = true;
        TextPaint m_TextPaint;
        public int mInnerColor;
        public int mOuterColor;

        public MyStrokeTextView(Context context, int outRecColor, int innerRecColor) {
            super(context);
            m_TextPaint = getPaint();
            mInnerColor = innerRecColor;
            mOuterColor = outRecColor;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The first pass strokes the glyphs one density unit wide with the paint shadow
            // cleared. The second pass runs with stroke width 0 after a black view shadow is set,
            // offset by density horizontally and 1 px vertically, with radius density + 1.
            if (m_bDrawSideLine) {
                m_TextPaint.setStrokeWidth(getContext().getResources().getDisplayMetrics().density);
                m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                m_TextPaint.setShadowLayer(0, 0, 0, 0);
                super.onDraw(canvas);
                m_TextPaint.setStrokeWidth(0);

                m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                float strokeWidth = getContext().getResources().getDisplayMetrics().density;
                this.setShadowLayer(strokeWidth + 1, strokeWidth, 1, 0xFF000000);
            }
            super.onDraw(canvas);
        }

        private void setTextColorUseReflection(int color) {
            Field textColorField;

            try {
                textColorField = TextView.class.getDeclaredField("mCurTextColor");
                textColorField.setAccessible(true);
                textColorField.set(this, color);
                textColorField.setAccessible(false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            m_TextPaint.setColor(color);
        }
    }

    private PoolObject viewToBitmap(TextView textView, int backgroudColor) {

        // Width is left unconstrained and height is forced to 28dp; EXACTLY | size here forms the
        // exact measure spec.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY | (int) ResolutionUtils.convertDpToPixel(28, textView.getContext()));
        //绘制前需要先对textView进行layout
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        // getWidth is valid only because layout ran on the line above. For example, a 200 px text
        // with an offsetLeft of 24 gives 248.
        int actualWidth = textView.getWidth() + offsetLeft * 2;
        // The pool is queried by the required width; on a miss, a new bitmap is wrapped with mPos
        // -1.
        PoolObject tmpBP = (PoolObject) BitMapPool.getInstance().getObj(actualWidth);
        Bitmap tmpB = null;
        if (tmpBP != null) {
            tmpB = (Bitmap) tmpBP.mObjection;
            // A reused bitmap still holds its previous message, so it is cleared to transparent
            // first.
            tmpB.eraseColor(0);
        } else {
            tmpB = Bitmap.createBitmap(actualWidth, textView.getHeight(), Bitmap.Config.ARGB_8888);
            tmpBP = new PoolObject(tmpB);
        }
        tmpBP.reserveTag = actualWidth;
        Canvas canvas = new Canvas();
        canvas.setBitmap(tmpB);

        // -1 means no background; because it equals opaque white, white can't be used as a pill
        // colour.
        if (backgroudColor != -1) {
            RectF powerAvatarRect = new RectF();
            Rect powerAvatarRect1 = new Rect();
            // The pill sits at the bottom of the 27dp band, so the shift is 27dp - 19dp = 8dp, and
            // the radius of half the pill height gives fully round ends.
            float t = (float) (defaultHeight - textHeight);
            canvas.translate(0.f, t);

            float radius = textHeight / 2.0f;

            powerAvatarRect.set(0.f, 0.f, actualWidth, textHeight);
            powerAvatarRect1.set(0, 0, actualWidth, textHeight);
            Paint mAvatarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mAvatarBorderPaint.setAntiAlias(true);
            mAvatarBorderPaint.setColor(backgroudColor);
            BitmapShader shader = new BitmapShader(tmpB, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // 设置shader矩阵
            updateShaderMatrix(shader, tmpB.getWidth(), tmpB.getHeight(), powerAvatarRect1);
            canvas.drawRoundRect(powerAvatarRect, radius, radius, mAvatarBorderPaint);
            mAvatarBorderPaint.setShader(shader);

            canvas.save();
            // Relative to the original origin this puts the text at (offsetLeft, -2), which is the
            // side margin in and 2 px above the top.
            canvas.translate(offsetLeft, -t - 2.f);
        }
        // Without a background the text is drawn at the origin with no side margin, although
        // actualWidth still includes both margins.
        textView.draw(canvas);

        return tmpBP;
    }

    /**
     * Variant used for preloading. It follows the same steps as viewToBitmap, but the sizes come
     * from the view's context and the bitmap is never taken from BitMapPool.
     */
    private Bitmap viewToBitmapForSurfaceView(TextView textView, int backgroudColor) {
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.EXACTLY | (int) ResolutionUtils.convertDpToPixel(28, textView.getContext()));
        //绘制前需要先对textView进行layout
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        // Same 8dp and 19dp as the static fields, converted here and truncated to int.
        int offsetLeft = (int) ResolutionUtils.convertDpToPixel(8, textView.getContext());
        int textHeight = (int) ResolutionUtils.convertDpToPixel(19, textView.getContext());
        int actualWidth = textView.getMeasuredWidth() + offsetLeft * 2;
        Bitmap tmpB = null;
        // Always a fresh bitmap, 28dp tall to match the measure spec, so poolPos and width are
        // left untouched.
        tmpB = Bitmap.createBitmap(actualWidth, (int) ResolutionUtils.convertDpToPixel(28, textView.getContext()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(tmpB);

        if (backgroudColor != -1) {
            RectF powerAvatarRect = new RectF();
            Rect powerAvatarRect1 = new Rect();
            // 27dp minus the pill height, which places the pill at the bottom of the band as in
            // viewToBitmap.
            float t = ResolutionUtils.convertDpToPixel(27, textView.getContext()) - textHeight;
            canvas.translate(0.f, t);

            float radius = textHeight / 2.0f;

            powerAvatarRect.set(0.f, 0.f, actualWidth, textHeight);
            powerAvatarRect1.set(0, 0, actualWidth, textHeight);
            Paint mAvatarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mAvatarBorderPaint.setAntiAlias(true);
            mAvatarBorderPaint.setColor(backgroudColor);
            BitmapShader shader = new BitmapShader(tmpB, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // 设置shader矩阵
            updateShaderMatrix(shader, tmpB.getWidth(), tmpB.getHeight(), powerAvatarRect1);
            canvas.drawRoundRect(powerAvatarRect, radius, radius, mAvatarBorderPaint);
            mAvatarBorderPaint.setShader(shader);

            canvas.save();
            canvas.translate(offsetLeft, -t - 2.f);
        }
        textView.draw(canvas);

        return tmpB;
    }
}
