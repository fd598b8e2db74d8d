/*
 * Renders one GunPowder (text, colour, size, optional icon list, avatar, gift icon and type flags)
 * into a Shell holding a new ARGB_8888 bitmap sized to fit its content, plus the duration and self
 * flag copied from the input. gunPowderToShell measures the text with mPainter, then widens and
 * heightens the size for icons, an avatar or a gift. It then creates the bitmap, points the one
 * shared mCanvas at it and draws one of three layouts: gift, icon row, or emoticon-rich text
 * through EmoticonFilter. The Paint objects, scratch rects and canvas are reused across calls, so
 * building is synchronized and gated by mLocker. setCurruntDanmuType changes mPainter's shadow for
 * every later shell, while mRange is only stored and returned.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ImageSpan;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 弹幕的制造者
 *
 */
public class ShellBuilder {
    /**
     * Main text paint; gunPowderToShell overwrites its text size and colour on each call, so the
     * last values carry over between builds.
     */
    private Paint mPainter = null;
    private Paint mStokePainter = null;
    private Paint mCountPainter = null;
    private Paint mCountTextPainter = null;
    /**
     * Scratch matrix reused by updateShaderMatrix, which resets it before each use.
     */
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * Single canvas that gunPowderToShell retargets to each new bitmap with setBitmap.
     */
    private Canvas mCanvas = null;
    /** 可用弹幕的行数 */
    private AtomicInteger mRange = null;
    /**
     * Starts true; gunPowderToShell clears it while drawing and restores it afterwards, and a call
     * that finds it false returns a Shell with a null bitmap and zero duration.
     */
    private AtomicBoolean mLocker = new AtomicBoolean(true);

    /**
     * 默认的构造方法，设置可用弹幕的行数
     *
     * @param range 可用弹幕的行数
     */
    public ShellBuilder(int range) {
        // All paints are created before the canvas; gunPowderToShell relies on every one of them
        // being non-null.
        mRange = new AtomicInteger(range);
        initPainter();
        initStoke2Painter();
        initCountTextPainter();
        initCountPainter();
        initStokePainter();
        initAvatarPaint();
        initVideoBorderPaint();
        initCanvas();
    }

    /**
     * Defaults to common, which matches the shadow initPainter already set.
     */
    DanmuType mCurrentDanmuType = DanmuType.common;
    /**
     * Only mPainter's shadow (radius, dx, dy, colour) changes: noble uses sp-scaled values 3, 3,
     * 2; avatar uses a small downward offset (0, 1) with lighter alpha 0x42; common restores
     * initPainter's 2, 3, 3. A null type leaves the shadow as it was.
     */
    public void setCurruntDanmuType(DanmuType type){
        mCurrentDanmuType = type;
        if(mPainter != null){
            if(type == DanmuType.common){
                mPainter.setShadowLayer(2, 3, 3, 0x5A000000);
            }else if(type == DanmuType.noble){
                mPainter.setShadowLayer(DimenConverter.sp2px(GarvaToApp.gContext, 3), DimenConverter.sp2px(GarvaToApp.gContext,3), DimenConverter.sp2px(GarvaToApp.gContext,2), 0x5A000000);
            }else if(type == DanmuType.avatar){
                mPainter.setShadowLayer(2, 0, 1, 0x42000000);
            }
        }
    }
    /**
     * 画笔初始化
     */
    private void initPainter() {
        // 18sp white text with a 2px shadow offset by (3, 3); the size is replaced per shell from
        // ammo.mTextSize.
        mPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPainter.setTextSize(DimenConverter.sp2px(GarvaToApp.gContext, 18));
        mPainter.setColor(Color.WHITE);

        mPainter.setTextAlign(Align.LEFT);

        mPainter.setShadowLayer(2, 3, 3, 0x5A000000);
    }

    private Paint mStoke2Painter = null;
    private void initStoke2Painter() {
        mStoke2Painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStoke2Painter.setTextSize(DimenConverter.sp2px(GarvaToApp.gContext, 18));
        mStoke2Painter.setColor(0xFF999999);

        mStoke2Painter.setStyle(Style.STROKE);
        mStoke2Painter.setTextAlign(Align.LEFT);
    }


    private void initCountTextPainter() {
        mCountTextPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCountTextPainter.setTextSize(DimenConverter.sp2px(GarvaToApp.gContext, 18));
        mCountTextPainter.setColor(Color.WHITE);

        mCountTextPainter.setTextAlign(Align.LEFT);

        mCountTextPainter.setShadowLayer(2, 3, 3, 0x5A000000);
    }

    private void initCountPainter() {
        mCountPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCountPainter.setTextSize(DimenConverter.sp2px(GarvaToApp.gContext, 16));
        mCountPainter.setColor(Color.WHITE);

        mCountPainter.setTextAlign(Align.LEFT);

        mCountPainter.setShadowLayer(2, 3, 3, 0x5A000000);
    }

    private void initStokePainter() {
        mStokePainter = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStokePainter.setTextSize(DimenConverter.sp2px(GarvaToApp.gContext, 16));
        mStokePainter.setColor(0xFF00C7C7);

        mStokePainter.setStrokeWidth(2);
        mStokePainter.setStyle(Style.STROKE);
        mStokePainter.setTextAlign(Align.LEFT);
    }

    /**
     * One dp, also used to pull the border circle's radius inward so the stroke stays inside the
     * avatar circle.
     */
    public int mAvatarBorderWidth;
    private Paint mAvatarPaint;
    private Paint mBackgroundPaint;
    private Paint mAvatarBorderPaint;
    private void initAvatarPaint() {
        mAvatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAvatarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAvatarBorderPaint.setStyle(Style.STROKE);
        mAvatarBorderPaint.setAntiAlias(true);
        mAvatarBorderPaint.setColor(Color.WHITE);
        mAvatarBorderWidth = DimenConverter.dip2px(GarvaToApp.getContext(), 1f);
        mAvatarBorderPaint.setStrokeWidth(mAvatarBorderWidth);
    }

    private Paint mVideoBorderPaint;
    private void initVideoBorderPaint() {
        mVideoBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mVideoBorderPaint.setStyle(Style.STROKE);
        mVideoBorderPaint.setAntiAlias(true);
        mVideoBorderPaint.setColor(0xDEE38B2F);
        mVideoBorderPaint.setStrokeWidth(DimenConverter.dip2px(GarvaToApp.getContext(), 1f));
    }

    /**
     * Scales x and y independently to exactly dstWidth by dstHeight, so aspect ratio is not kept:
     * a 72x48 source to 36x36 uses factors 0.5 and 0.75, with filtering on.
     */
    private Bitmap zoom(Bitmap oriBmp, int dstWidth, int dstHeight) {
        int width = oriBmp.getWidth();
        int height = oriBmp.getHeight();
        float scaleWidth = ((float) dstWidth) / width;
        float scaleHeight = ((float) dstHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(oriBmp, 0, 0, width, height, matrix,
                true);
    }

    /** 初始化 */
    private void initCanvas() {
        mCanvas = new Canvas();
    }

    /**
     * Scratch rects reused for every avatar and pill background instead of allocating per shell.
     */
    private Rect powerAvatarRect = new Rect();
    private RectF powerBackgroundRectF = new RectF();

    /**
     * 弹幕壳
     *
     */
    public static class Shell {
        /** 弹幕的Bitmap */
        public Bitmap mBitmap = null;
        /**
         * Copied from ammo.mDuration, even when drawing failed.
         */
        public int mDuration;
        public boolean mIsMySelf = false;
    }

    /**
     * 制造弹幕壳
     *
     * @param ammo 弹幕弹芯
     * @return 弹幕壳
     */
    public synchronized Shell gunPowderToShell(GunPowder ammo) {
        // Created before the lock check, so a call that finds the lock taken still returns a
        // non-null Shell with no bitmap.
        Shell shell = new Shell();
        if (mLocker.get()) {
            mLocker.set(false);
            int left = 0, top = 0;
            mPainter.setTextSize(DimenConverter.sp2px(GarvaToApp.gContext, ammo.mTextSize));
            // off is the baseline offset that puts the text's top at y = 0; e.g. ascent -40.3 and
            // descent 10.6 give off 40 and height (int)(10.6 + 40 + 0.5) = 51.
            int width = (int) (mPainter.measureText(ammo.mPowder) + 0.5f);
            float off = (int) (-mPainter.ascent() + 0.5f);
            int height = (int) (mPainter.descent() + off + 0.5f);
            // Fallbacks for text that measures nothing, such as an empty string; width is
            // recomputed later, but a fallback height stays.
            if (width <= 0)
                width = 120;
            if (height <= 0)
                height = 45 ;

            try {
                // Keeps the text-only height before icons or the avatar enlarge height;
                // EmoticonFilter is given this value.
                int textHeight = height;
                int bitmapWidth = 0;
                // Each icon adds its width plus a 5px gap and height grows to the tallest icon,
                // e.g. icons 30 and 40 wide give bitmapWidth 80.
                if (ammo.mIconList != null && ammo.mIconList.size() > 0) {
                    for (int i = 0; i < ammo.mIconList.size(); i ++) {
                        Bitmap bitmap  = ammo.mIconList.get(i);
                        bitmapWidth += bitmap.getWidth() + 5;
                        height = Math.max(height, bitmap.getHeight());
                    }
                }

                int giftHeight = 0;
                int giftWidth = 0;
                int avatarWidth = 0;
                int avatarHeight = 0;
                int offsetLeft = 0;
                int offsetRight = 0;
                int textPosition = 0;
                // Avatar or short-video layout: 24dp avatar with 8dp left and 12dp right padding;
                // short video uses a 16dp height and equal padding. textPosition centres the text
                // in the pill and is negative when text is taller, and height is then forced to
                // the pill height.
                if (ammo.mAvatarMode || ammo.mType == GunPowder.TYPE_SHORT_VIDEO) {
                    avatarHeight = DimenConverter.dip2px(GarvaToApp.gContext, 24);
                    avatarWidth = DimenConverter.dip2px(GarvaToApp.gContext, 24);
                    offsetLeft = DimenConverter.dip2px(GarvaToApp.gContext, 8);
                    offsetRight = DimenConverter.dip2px(GarvaToApp.gContext, 12);
                    if (ammo.mType == GunPowder.TYPE_SHORT_VIDEO) {
                        avatarHeight = DimenConverter.dip2px(GarvaToApp.gContext, 16);
                        offsetRight = offsetLeft;
                    }
                    textPosition = (avatarHeight - height) / 2;
                    height = avatarHeight;
                }
                // Gift mode overrides the sizes above and replaces bitmapWidth by the 36dp gift
                // width, dropping any icon widths; the bitmap becomes 36dp tall while the pill
                // stays 24dp.
                if (ammo.mGiftMode) {
                    avatarHeight = DimenConverter.dip2px(GarvaToApp.gContext, 24);
                    avatarWidth = DimenConverter.dip2px(GarvaToApp.gContext, 24);
                    giftHeight = DimenConverter.dip2px(GarvaToApp.gContext, 36);
                    giftWidth = DimenConverter.dip2px(GarvaToApp.gContext, 36);
                    offsetLeft = DimenConverter.dip2px(GarvaToApp.gContext, 8);
                    offsetRight = DimenConverter.dip2px(GarvaToApp.gContext, 12);
                    textPosition = (avatarHeight - height) / 2;
                    height = avatarHeight;
                    bitmapWidth = giftWidth;
                }

                // Rendered width including emoticons, measured with the same arguments
                // parseToBitmap receives below, so measured and drawn widths agree.
                float len = EmoticonFilter.measureWidth(GarvaToApp.gContext,
                        ammo.mPowder, left, top + off, width, textHeight, mPainter,
                        ammo.mAvatar != null ? ImageSpan.ALIGN_BASELINE
                                : ImageSpan.ALIGN_CENTER);

                // At density 2 with len 100 and no icons: 0 + 100 + 48 + 16 + 24 = 188; short
                // video gives 100 + 48 + 16 + 16 - 48 = 132, since no avatar is drawn there.
                width = (int) (bitmapWidth + len + avatarWidth + offsetLeft + offsetRight);
                if (ammo.mType == GunPowder.TYPE_SHORT_VIDEO) {
                    width -= avatarWidth;
                }
                // A zero width or height makes createBitmap throw, which the catch turns into a
                // log entry and a Shell without a bitmap.
                if (ammo.mGiftMode) {
                    shell.mBitmap = Bitmap.createBitmap(width, giftHeight, Config.ARGB_8888);
                } else {
                    shell.mBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                }

                mCanvas.setBitmap(shell.mBitmap);

                // && binds tighter than ||, so short video always gets the pill even without an
                // avatar; radius half the height gives fully round ends.
                if (ammo.mAvatarMode && ammo.mAvatar != null || ammo.mType == GunPowder.TYPE_SHORT_VIDEO) {
                    mBackgroundPaint.setColor(ammo.mBackgroundColor);
                    float roundRadius = height / 2f;
                    powerBackgroundRectF.set(0f, 0f, width, height);
                    mCanvas.drawRoundRect(powerBackgroundRectF, roundRadius, roundRadius, mBackgroundPaint);
                    // Only the default type draws the avatar, shader-filled into a circle, then a
                    // white ring over its edge.
                    if (ammo.mType == GunPowder.TYPE_DEFAULT) {
                        powerAvatarRect.set(0, 0, avatarWidth, avatarHeight);
                        BitmapShader shader = new BitmapShader(ammo.mAvatar,
                                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        updateShaderMatrix(shader, ammo.mAvatar.getWidth(), ammo.mAvatar.getHeight(), powerAvatarRect);
                        mAvatarPaint.setShader(shader);
                        mCanvas.drawCircle(avatarWidth / 2, avatarHeight / 2, avatarHeight / 2, mAvatarPaint);
                        mCanvas.drawCircle(avatarWidth / 2, avatarHeight / 2, (avatarHeight - mAvatarBorderWidth) / 2, mAvatarBorderPaint);
                    }
                }

                // Set after the backgrounds so it colours text in every branch; the gift branch
                // may still replace it.
                mPainter.setColor(ammo.mColor);
                // Gift layout: the 24dp pill is centred vertically in the 36dp bitmap, (36 - 24) /
                // 2 = 6dp down. The text must contain ':'; otherwise reading the second part
                // throws and the catch leaves only what was already drawn.
                if (ammo.mGiftMode && ammo.mGiftIcon != null && ammo.mAvatar != null) {
                    mBackgroundPaint.setColor(ammo.mBackgroundColor);
                    float roundRadius = avatarHeight / 2f;
                    int backGroundOffsetY = (giftHeight - avatarHeight) / 2;

                    String[] outPutStr = ammo.mPowder.split(":");

                    powerBackgroundRectF.set(0f,  backGroundOffsetY, width, avatarHeight + backGroundOffsetY);
                    mCanvas.drawRoundRect(powerBackgroundRectF, roundRadius, roundRadius, mBackgroundPaint);
                    // Translating then restoring draws the avatar at the top-left of the lowered
                    // pill without shifting later drawing.
                    mCanvas.save();
                    mCanvas.translate(0, backGroundOffsetY);
                    powerAvatarRect.set(0, 0, avatarWidth, avatarHeight);
                    BitmapShader shader = new BitmapShader(ammo.mAvatar,
                            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    updateShaderMatrix(shader, ammo.mAvatar.getWidth(), ammo.mAvatar.getHeight(), powerAvatarRect);
                    mAvatarPaint.setShader(shader);
                    mCanvas.drawCircle(avatarWidth / 2, avatarHeight / 2, avatarHeight / 2, mAvatarPaint);
                    mCanvas.drawCircle(avatarWidth / 2, avatarHeight / 2, (avatarHeight - mAvatarBorderWidth) / 2, mAvatarBorderPaint);
                    mCanvas.restore();
                    Bitmap mGiftBmp = zoom(ammo.mGiftIcon, giftWidth, giftHeight);
                    int save = mCanvas.save();
                    mCanvas.translate(offsetLeft + avatarWidth, 0);
                    // Text takes the 0xDEE38B2F colour unless the background already is that
                    // colour, in which case ammo.mColor stays.
                    if (ammo.mBackgroundColor != 0xDEE38B2F) {
                        mPainter.setColor(0xDEE38B2F);
                    }
                    mCanvas.drawText(outPutStr[0], 0, textPosition + off + backGroundOffsetY, mPainter);
                    // The gift icon starts 5px after the first part and spans the full bitmap
                    // height from y = 0; the second part follows the icon after another 5px gap.
                    int posX = (int) (mPainter.measureText(outPutStr[0]) + 5);
                    mCanvas.drawBitmap(mGiftBmp, posX,  0, mPainter);
                    mCanvas.drawText(outPutStr[1], posX + giftWidth + 5, textPosition + off + backGroundOffsetY, mPainter);

                    mCanvas.restoreToCount(save);
                } else if (ammo.mIconList != null && ammo.mIconList.size() > 0) {
                    int offsetLeft2 = 0;
                    for (int i = 0; i < ammo.mIconList.size(); i ++) {
                        mCanvas.drawBitmap(ammo.mIconList.get(i), offsetLeft2,  0, mPainter);
                        offsetLeft2 += ammo.mIconList.get(i).getWidth() + 5;
                    }

                    mCanvas.drawText(ammo.mPowder, offsetLeft2, off, mPainter);
                } else {
                    // Rich text is shifted past the avatar and left padding (padding only for
                    // short video) and down by textPosition, and restoreToCount undoes the shift
                    // for the next shell.
                    int save = mCanvas.save();
                    int left2 = offsetLeft + avatarWidth;
                    if (ammo.mType == GunPowder.TYPE_SHORT_VIDEO) {
                        left2 = offsetLeft;
                    }

                    mCanvas.translate(left2, textPosition);
                    EmoticonFilter.parseToBitmap(GarvaToApp.gContext, mCanvas, ammo.mPowder, left, top + off,
                            (int) len, textHeight, mPainter, ammo.mAvatar != null ? ImageSpan.ALIGN_BASELINE
                                    : ImageSpan.ALIGN_CENTER);
                    mCanvas.restoreToCount(save);
                }

            } catch (Throwable e) {
                // Any Throwable is logged and the Shell is still returned, holding a null, blank
                // or partly drawn bitmap.
                MLog.error(this, e.toString(), e, new Object[0]);
            }
            shell.mDuration = ammo.mDuration;
            shell.mIsMySelf = ammo.mIsMyself;
            // Reached after every build because the catch takes all Throwables, so the lock is
            // always reopened.
            mLocker.set(true);
        }
        return shell;
    }

    /**
     * Center-crop scale: aspect ratios are compared by cross-multiplying, and the larger factor is
     * chosen so the bitmap covers the rect. For a 48x48 rect and 100x50 bitmap, 4800 > 2400, so
     * scale = 48 / 50 = 0.96, giving 96x48.
     */
    private void updateShaderMatrix(BitmapShader bitmapShader, final int bitmapWidth, final int bitmapHeight, Rect drawableRect) {
        float scale;
        float dx = 0;
        float dy = 0;
        // Resets to identity so no earlier scale accumulates.
        mShaderMatrix.set(null);
        if (drawableRect.height() * bitmapWidth > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        mShaderMatrix.setScale(scale, scale);

        bitmapShader.setLocalMatrix(mShaderMatrix);
    }

    private void drawRichText(Canvas canvas, GunPowder ammo) {
        String temp = ammo.mPowder;

    }

    /**
     * 取出可用弹幕的行数
     *
     * @return 可用弹幕的行数
     */
    public int getRange() {
        return mRange.get();
    }

    /**
     * 设置可用弹幕的行数
     *
     * @param range 可用弹幕的行数
     */
    public void setRange(int range) {
        // Stored atomically so a value set on one thread is seen by getRange on another.
        mRange.set(range);
    }

    /**
     * Chooses which shadow setCurruntDanmuType applies to mPainter.
     */
    public enum DanmuType {
        common,
        noble,
        avatar;
    }
}
