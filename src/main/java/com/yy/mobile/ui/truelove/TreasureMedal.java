/*
 * Builds and caches medal drawables made of a background image with the medal text drawn on it,
 * and maps medal levels to icon and background resources. A single lazily created instance holds
 * the paints and the pixel sizes, which are computed on the first call from the given context.
 * getMedalDrawable and getSpecialMedalDrawable look up a composed bitmap in ImageManager's memory
 * cache by a key built from text and level. On a miss they draw the background and the text into a
 * new bitmap and cache it. getTrueLoveInfo is static and reads the current user's entry from the
 * shared TrueLoveInfo maps.
 */
package com.yy.mobile.ui.truelove;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleBitmapDrawable;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

public class TreasureMedal {

    private static TreasureMedal mInstance;
    private Paint bmpPaint = new Paint();
    private Paint txtPaint = new Paint();
    private Paint specialTxtPaint = new Paint();
    /**
     * Ordinary medal width and height, text size and text offsets, all in pixels. They stay 0
     * until getMedalDrawable first runs.
     */
    private int mw;
    private int mh;
    private int th;
    private int tl;
    private int tt;
    /**
     * Width, height, text size and offsets for the special medal, filled on the first
     * getSpecialMedalDrawable call.
     */
    private int specialmw;
    private int specialmh;
    private int specialth;
    private int specialtl;
    private int specialtt;

    /**
     * Recycled by dispose if it has been set.
     */
    private Bitmap medalBg;
    private String bgLevel;

    private boolean isLumMaiNo =false;



    /**
     * Synchronized, so concurrent first calls still create only one instance; dispose sets it back
     * to null.
     */
    public synchronized static TreasureMedal instance() {
        if (mInstance == null) {
            mInstance = new TreasureMedal();
        }
        return mInstance;
    }

    //真爱徽章
    private TreasureMedal() {

    }

    /**
     * 获取当前用户的真爱徽章的信息
     */
    public static TrueLoveInfo.TreasureGroupData getTrueLoveInfo() {
        TrueLoveInfo.TreasureGroupData treasureGroupData = null;
        // Returns null when treasureGroupDataArrayMap is null or empty. Otherwise it returns the
        // value keyed by the current user id as a decimal string, which is null if that user has
        // no entry.
        if (TrueLoveInfo.MyTrueLoveInfo.treasureGroupDataArrayMap != null && TrueLoveInfo.MyTrueLoveInfo.treasureGroupDataArrayMap.size() > 0) {
            MLog.debug("TreasureMedal", "[getTrueLoveInfo],uid=" + ICoreManager.getAuthCore().getUserId() + "micId=" + ICoreManager.getChannelLinkCore().getCurrentTopMicId());
            treasureGroupData =  TrueLoveInfo.MyTrueLoveInfo.treasureMedalDataArrayMap.get(String.valueOf(ICoreManager.getAuthCore().getUserId()));
        }
        return treasureGroupData;
    }

    public Drawable getMedalDrawable(int level, String medaltxt, Context context) {
        // Sizes and paint colour are computed once, from the context and density of the first
        // call; after dispose a new instance computes them again.
        if (mw <= 0) {
            mw = DimenConverter.dip2px(context, 45);
            mh = DimenConverter.dip2px(context, 15);
            th = DimenConverter.sp2px(context, 9);
            tl = DimenConverter.dip2px(context, 15);
            tt = DimenConverter.dip2px(context, 0.5f);
            txtPaint.setAntiAlias(true);
            txtPaint.setTextSize(th);
            txtPaint.setColor(ContextCompat.getColor(context, R.color.live_common_color_9));
        }
        // For text "abc" at level 3 the key is "abc_truelove_3". The text is part of the key, so
        // each distinct text gets its own cached bitmap.
        String key = medaltxt + "_truelove_" + level;
        BitmapDrawable drawable = ImageManager.instance().getBitmapFromMemCache(key);
        if (drawable != null) {
            // Bounds are reset on every hit because the same cached drawable is handed to every
            // caller.
            drawable.setBounds(0, 0, mw, mh);
            return drawable;
        } else {
            BitmapDrawable origin = ImageManager.instance().getBitmapDrawableFromResource(basicChatBgRes(level), ImageConfig.defaultImageConfig());
            // Returns null without caching anything when the background cannot be loaded, so the
            // next call tries again.
            if (origin == null) {
                return null;
            }
            Bitmap bmp = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_4444);
            Canvas cv = new Canvas(bmp);
            // The background is drawn unscaled at the origin, so a source larger than mw by mh is
            // cropped.
            cv.drawBitmap(origin.getBitmap(), 0, 0, bmpPaint);
            Paint.FontMetricsInt fontMetrics = txtPaint.getFontMetricsInt();
            // Centres the text vertically, because fontMetrics.top is negative: with mh 45, top
            // -25 and bottom 7, the baseline is (45 - 7 + 25) / 2 = 31.
            int baseline = (mh - fontMetrics.bottom - fontMetrics.top) / 2;
            float fw = txtPaint.measureText(medaltxt);
            // (mw + tl - fw) / 2 equals tl + (mw - tl - fw) / 2, which centres the text in the
            // part to the right of the first tl pixels. For mw 135, tl 45 and fw 60 that gives x
            // 60, which is then moved left by 2 tt and up by tt.
            cv.drawText(medaltxt, (mw + tl - fw) * 0.5f - tt * 2, baseline - tt, txtPaint);
            drawable = new RecycleBitmapDrawable(context.getResources(), bmp);
            drawable.setBounds(0, 0, mw, mh);
            ImageManager.instance().addBitmapToCache(key, drawable);
            return drawable;
        }
    }

    public Drawable getSpecialMedalDrawable(int level, String medaltxt, Context context) {
        if (specialmw <= 0) {
            specialmw = DimenConverter.dip2px(context, 57.5f);
            specialmh = DimenConverter.dip2px(context, 15);
            specialth = DimenConverter.sp2px(context, 10);
            specialtl = DimenConverter.dip2px(context, 15);
            specialtt = DimenConverter.dip2px(context, 0.5f);
            specialTxtPaint.setAntiAlias(true);
            specialTxtPaint.setTextSize(specialth);
            specialTxtPaint.setColor(Color.parseColor("#ffffff"));
        }
        // The suffix keeps a special medal apart from an ordinary one with the same text and
        // level.
        String key = medaltxt + "_truelove_" + level + "_isSpecial_true";
        BitmapDrawable origin = ImageManager.instance().getBitmapFromMemCache(key);
        if (origin != null) {
            origin.setBounds(0, 0, specialmw, specialmh);
            return origin;
        } else {
            // The background is the same for every level, so level only changes the cache key.
            BitmapDrawable backgroundSource = ImageManager.instance().getBitmapDrawableFromResource(R.drawable.truelove_special_cba_bg, ImageConfig.defaultImageConfig());
            if (backgroundSource == null) {
                return null;
            }
            Bitmap bmp = Bitmap.createBitmap(specialmw, specialmh, Bitmap.Config.ARGB_4444);
            Canvas cv = new Canvas(bmp);
            cv.drawBitmap(backgroundSource.getBitmap(), 0, 0, bmpPaint);
            Paint.FontMetricsInt fontMetrics = specialTxtPaint.getFontMetricsInt();
            int baseline = (specialmh - fontMetrics.bottom - fontMetrics.top) / 2;
            float fw = specialTxtPaint.measureText(medaltxt);
            // Same centring as getMedalDrawable, with the text moved one extra pixel to the left.
            cv.drawText(medaltxt, (specialmw + specialtl - fw) * 0.5f - specialtt * 2 - 1f, baseline - specialtt, specialTxtPaint);
            origin = new RecycleBitmapDrawable(context.getResources(), bmp);
            origin.setBounds(0, 0, specialmw, specialmh);
            ImageManager.instance().addBitmapToCache(key, origin);
            return origin;
        }
    }


    /**
     * 获取珍爱团贵族 小图标
     */
    public int getAnchordSmallIconRes(int level) {
        // Levels 2 and 3, 4 and 5, 6, and 7 map to four icons. Any other level returns 0, which is
        // not a resource id.
        if (level == 2 || level == 3) {
            return R.drawable.icon_treasure_one;
        } else if (level == 4 || level == 5) {
            return R.drawable.icon_treasure_two;
        } else if (level == 6) {
            return R.drawable.icon_treasure_three;
        } else if (level == 7) {
            return R.drawable.icon_treasure_four;
        }
        return 0;
    }

    /**
     * 获取大图标
     */
    public int getAnchordBigIconRes(int level) {
        // Same level grouping as getAnchordSmallIconRes, but with the large icons; unknown levels
        // also return 0.
        if (level == 2 || level == 3) {
            return R.drawable.icon_treasure_big_one;
        } else if (level == 4 || level == 5) {
            return R.drawable.icon_treasure_big_two;
        } else if (level == 6) {
            return R.drawable.icon_treasure_big_three;
        } else if (level == 7) {
            return R.drawable.icon_treasure_big_four;
        }
        return 0;
    }

    public int basicChatBgRes(int level) {
        // Levels 1 to 5 have their own backgrounds. Level 6 and any other value, including 0 or a
        // negative value, fall back to the basic background.
        if (level == 1) {
            return R.drawable.bg_treasure1;
        } else if (level == 2) {
            return R.drawable.bg_treasure2;
        } else if (level == 3) {
            return R.drawable.bg_treasure3;
        } else if (level == 4) {
            return R.drawable.bg_treasure4;
        } else if (level == 5) {
            return R.drawable.bg_treasure5;
        } else if (level == 6) {
            return R.drawable.bg_treasure_basic;
        }
        return R.drawable.bg_treasure_basic;
    }


    public void dispose() {
        if (medalBg != null) {
            medalBg.recycle();
        }
        // Clears the singleton, so the next instance() call builds a new one with fresh sizes;
        // drawables already in the ImageManager cache are left in place.
        mInstance = null;
    }

    public void setBgLevel(String bgLevel) {
        this.bgLevel = bgLevel;
    }

    public String getBgLevel() {
        return bgLevel;
    }


    public void setLumMaiFlag(boolean falg) {
        isLumMaiNo = falg;
    }

    public boolean getLumMaiFlag() {
        return isLumMaiNo;
    }
}
