/*
 * Finds [dyimg]...[/dyimg] segments in spannable text and attaches an image span over each one. A
 * URL whose bitmap is already in ImageManager's memory cache gets an image span plus a click span.
 * An uncached URL gets a loading placeholder and an asynchronous byte query through
 * ImCacheSetting's disk cache and ImSwitchUrlNetwork; its callbacks later set the image and click
 * spans, or a failed placeholder. Other content is decoded as a local file: a finished image
 * (progress -1) becomes clickable, and any other shows a dimmed uploading span. Every bitmap is
 * sized against the screen by getImImageDrawable(Context, Bitmap) before it is wrapped.
 */
package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.BytesQueryRequest;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.CacheForeverCacheController;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.YYImageUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageFilter extends MediaFilter {

    public static final String DXIMSCREENSHOT = "dximscreenshot";

    public static final String WTIMSCREENSHOT = "wtimscreenshot";

    public static final String IMAGE_BEGIN = "[dyimg]";

    public static final String IMAGE_END = "[/dyimg]";

    protected static final Pattern IMAGE_PATTERN = createPattern(IMAGE_BEGIN, IMAGE_END);

    /**
     * create message for image from src, default start and end string.
     *
     * @param src
     * @return
     */
    public static String createImageMessage(String src) {
        return createMessage(IMAGE_BEGIN, IMAGE_END, src);
    }

    public static String createImageMessage(String src, int progress) {
        return createMessage(IMAGE_BEGIN, IMAGE_END, src, progress);
    }

    public static boolean isImageMessage(String message) {
        Matcher m = IMAGE_PATTERN.matcher(message);
        return m.find();
    }

    /**
     * Returns a fresh, unstarted Matcher; the caller drives find() itself.
     */
    public static Matcher getImageMatcher(String message) {
        Matcher m = IMAGE_PATTERN.matcher(message);
        return m;
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int width) {
        this.parseSpannable(context, spannable, width, null);
    }

    @Override
    public void parseSpannable(Context context, Spannable spannable, int width, Object tag) {

        // Offsets come from spannable.toString(), so they index the spannable directly.
        List<MediaInfo> res = getImageInfo(spannable.toString());
        for (MediaInfo info : res) {
            ImImageSpan span;
            // List.indexOf returns the first element equal to info, which is its own position
            // unless MediaInfo equality makes an earlier element match.
            info.index = res.indexOf(info);
            info.tag = tag;
            MLog.verbose("mediafilter", "info.content = " + info.content);
            // The inherited isUrl check decides between a network download and local file
            // decoding.
            if (isUrl(info.content)) {
                Drawable d = ImageManager.instance().getBitmapFromMemCache(info.content);
                if (d != null) {
                    span = new ImImageSpan(d);
                    ClickableSpan clickSpan = new ImageClickSpan(context, info);
                    spannable.setSpan(clickSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // The same placeholder drawable is passed to requestImage, which also uses it
                    // for the failed placeholder.
                    Drawable tmpDrawable = getImImageDrawable(R.drawable.icon_loading);
                    span = new ImImageDownloadSpan(tmpDrawable, "加载中");
                    // requestImage sets its own download placeholder before submitting; the span
                    // chosen here is still set at the end of this loop pass.
                    requestImage(info, context, spannable, tmpDrawable);
                }
            } else {
                Drawable d = getImImageDrawable(info.content);
                if (d == null) {
                    MLog.warn("mediafilter", "drawable is null");
                    // A local file that cannot be decoded gets no span, so the tag text stays as
                    // plain text.
                    continue;
                } else {
                    MLog.verbose("mediafilter", "info.progress = " + info.progress);
                    // Progress -1 marks a finished local image, the only local case that gets a
                    // click span; any other value shows the uploading span.
                    if (info.progress == -1) {
                        span = new ImImageSpan(d);
                        ClickableSpan clickSpan = new ImageClickSpan(context, info);
                        spannable.setSpan(clickSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        span = new ImImageLoadingSpan(d, "上传中");
                    }
                }
            }
            spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Passes the clicked MediaInfo, with the index and tag set in parseSpannable, to the inherited
     * mOnSpanClickListener; nothing happens when no listener is set.
     */
    class ImageClickSpan extends ClickableSpan {

        private Context context;

        private MediaInfo mediaInfo;

        public ImageClickSpan(Context context, MediaInfo info) {
            this.context = context;
            this.mediaInfo = info;
        }

        @Override
        public void onClick(View widget) {
            if (mOnSpanClickListener != null) {
                mOnSpanClickListener.onClick(widget, mediaInfo);
            }
        }
    }

    /**
     * The callbacks close over spannable and info, so whenever the response arrives they update
     * the same text range that was passed in. Placeholders are swapped before submission, so the
     * loading label is in place even if the callback runs quickly.
     */
    public void requestImage(MediaInfo info, Context context, Spannable spannable, Drawable tmpDrawable) {
        RequestParam param = new DefaultRequestParam();
        param.setCacheController(new CacheForeverCacheController());
        final String url = info.content;

        Cache cache = ImCacheSetting.instance().getImageCache();

        BytesQueryRequest req = new BytesQueryRequest(cache, url, new ResponseListener<BytesQueryRequest.BytesWrapper>() {

            @Override
            public void onResponse(BytesQueryRequest.BytesWrapper response) {
                MLog.verbose("mediafilter", "respone = " + response);
                // Decoding also stores the drawable in the memory cache under the URL, so a later
                // parseSpannable of the same message takes the cached branch directly.
                Drawable d = getImImageDrawableFromBytes(info.content, response.data);
                // An undecodable payload keeps the loading placeholder on the range.
                if (d == null) {
                    MLog.warn("mediafilter", "Drawable d is null");
                    return;
                }
                MLog.verbose("mediafilter", "d = " + d);
                ImImageSpan span = new ImImageSpan(d);

                spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan clickSpan = new ImageClickSpan(context, info);
                spannable.setSpan(clickSpan, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.verbose("mediafilter", "error = " + error);
                // The failed placeholder reuses the loading drawable with a different label.
                ImImageSpan span = new ImImageDownloadSpan(tmpDrawable, "加载失败");
                spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }, null);

        // getSpans with ImImageLoadingSpan.class also returns ImImageDownloadSpan instances, so
        // both the uploading placeholder and any earlier download placeholders on this range are
        // removed before the new one is set.
        ImImageLoadingSpan[] spans = spannable.getSpans(info.start, info.end, ImImageLoadingSpan.class);
        for (ImImageLoadingSpan s : spans) {
            spannable.removeSpan(s);
        }
        ImImageSpan span = new ImImageDownloadSpan(tmpDrawable, "加载中");
        spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        req.setPriority(Request.Priority.LOW);
        // With the network set below, a GET whose retry count is above zero is sent to the other
        // screenshot host.
        req.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 0.f));
        req.setNetwork(new ImSwitchUrlNetwork());
        ImageManager.instance().submitBytesQueryRequest(url, param, req);
    }

    /**
     * Looks in the memory cache first, keyed by the file path; on a miss the file is decoded,
     * sized and cached under the same key.
     */
    public Drawable getImImageDrawable(String key) {
        BitmapDrawable d = ImageManager.instance().getBitmapFromMemCache(key);
        if (d == null) {
            d = getImImageDrawable(BasicConfig.getInstance().getAppContext(), key);
            ImageManager.instance().addBitmapToCache(key, d);
        }
        return d;
    }

    public Drawable getImImageDrawableFromBytes(String key, byte[] res) {
        Bitmap b = ImageRequest.decodeSampledBitmapFromByteArray(res, ImageConfig.defaultImageConfig());
        BitmapDrawable d = getImImageDrawable(BasicConfig.getInstance().getAppContext(), b);
        ImageManager.instance().addBitmapToCache(key, d);
        return d;
    }

    /**
     * Resource drawables share the memory cache, keyed by String.valueOf(resId), the id written in
     * decimal.
     */
    public Drawable getImImageDrawable(int resId) {
        BitmapDrawable d = ImageManager.instance().getBitmapFromMemCache(String.valueOf(resId));
        if (d == null) {
            d = getImImageDrawable(BasicConfig.getInstance().getAppContext(), resId);
            ImageManager.instance().addBitmapToCache(String.valueOf(resId), d);
        }
        return d;
    }

    /**
     * These match the 0.75F and 1.3333334F literals used in the crop and size arithmetic of
     * getImImageDrawable(Context, Bitmap).
     */
    private static final float LANDSCAPE_RATIO = 0.75F;
    private static final float PORTRAIT_RATIO = 1.3333334F;


    /**
     * give a big pic or long pic , then make it into a good size
     *
     * @param context
     * @param resId
     * @return
     */
    public static BitmapDrawable getImImageDrawable(Context context, int resId) {

        Bitmap b = ImageRequest.decodeSampledBitmapFromResourceId(context, resId, ImageConfig.defaultImageConfig());

        return getImImageDrawable(context, b);
    }

    public static BitmapDrawable getImImageDrawable(Context context, String filePath) {
        Bitmap b = ImageRequest.decodeSampledBitmapFile(filePath, ImageConfig.defaultImageConfig());

        return getImImageDrawable(context, b);
    }

    /**
     * Returns null for a null bitmap. Otherwise the target box is maxWidth = screen width / 3 and
     * maxHeight = 4/3 of that; some shapes are cropped to a centred window and then resized to
     * that box, others are only resized. For example, on a 1080x1920 screen a 600x400 bitmap is
     * halved to 300x200. A 300x1000 bitmap has its centred 300x400 band (rows 300 to 700) cropped
     * and resized to 360x480.
     */
    public static BitmapDrawable getImImageDrawable(Context context, Bitmap b) {

        BitmapDrawable drawable = null;

        if (b == null) {
            MLog.error(YYImageUtils.class, "bitmap is null");
            return drawable;
        }
        Bitmap result = null;
        int w = b.getWidth();
        int h = b.getHeight();
        float scaleWidth = 0;
        float scaleHeight = 0;
        boolean isClip = false;
        float screenWidth = ResolutionUtils.getScreenWidth(context);
        float screenHeight = ResolutionUtils.getScreenHeight(context);
        float maxWidth = screenWidth / 3;
        float maxHeight = maxWidth * 1.3333334f;
        Rect rect = new Rect();

        // For bitmaps narrower than 1/15 of the screen, tall ones more than half the screen height
        // are cropped to a centred w by 4w/3 window. The rest are resized to
        // ResolutionUtils.convertDpToPixel of their width and height.
        if (screenWidth / w > 15) {//超长宽
            if ((h > w * 2) && (screenHeight / h < 2)) {
                isClip = true;
                rect.left = 0;
                rect.right = w;
                rect.bottom = (int) (w * 1.3333334f);
                rect.top = (h - rect.bottom) / 2;
                rect.bottom = rect.top + rect.bottom;
            } else {
                scaleWidth = ResolutionUtils.convertDpToPixel(w, context);
                scaleHeight = ResolutionUtils.convertDpToPixel(h, context);
                result = YYImageUtils.resize(b, (int) scaleWidth, (int) scaleHeight);
            }
        } else if ((screenHeight / h) < 2) {//大图
            isClip = true;
            rect.left = 0;
            rect.right = w;
            rect.bottom = Math.min(h, (int) (w * 1.3333334f));
            rect.top = (h - rect.bottom) / 2;
            rect.bottom = rect.top + rect.bottom;
        } else {//长图
            // Among the remaining sizes, a strip more than twice as tall as wide is cropped to a
            // centred w by 4w/3 window. One more than twice as wide as tall, and wider than half
            // the screen, keeps a centred column 3/4 of its height wide.
            if (h > w * 2) {
                isClip = true;
                rect.left = 0;
                rect.right = w;
                rect.bottom = (int) (w * 1.3333334f);
                rect.top = (h - rect.bottom) / 2;
                rect.bottom = rect.top + rect.bottom;
            } else if (w > h * 2 && (screenWidth / w) < 2) {
                isClip = true;
                rect.bottom = h;
                rect.right = (int) (h * 0.75F);
                rect.left = (w - rect.right) / 2;
                rect.right = rect.left + rect.right;
            } else if ((screenWidth / w) < 2) {
                int newWidth = w / 2;
                int newHeight = h / 2;
                result = YYImageUtils.resize(b, newWidth, newHeight);
            } else {
                result = YYImageUtils.resize(b, (int) maxWidth, (int) maxHeight);
            }
        }

        // Every cropped rectangle is resized to maxWidth by maxHeight.
        if (isClip) {
            Bitmap newB = YYImageUtils.createClipBitmap(b, rect);
            result = YYImageUtils.resize(newB, (int) maxWidth, (int) maxHeight);
        }
        drawable = new BitmapDrawable(context.getResources(), result);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        MLog.debug("mediafilter", "width = " + width + "; height = " + height);
        // Non-positive intrinsic sizes are clamped to 0, so the bounds never get a negative
        // extent.
        if (width <= 0) {
            width = 0;
        }
        if (height <= 0) {
            height = 0;
        }

        // Bounds start at 0,0; ImImageSpan.draw uses bounds.bottom for vertical placement.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public static List<MediaInfo> getImageInfo(String message) {
        Matcher m = IMAGE_PATTERN.matcher(message);
        return parseMediaInfo(message, m, IMAGE_BEGIN, IMAGE_END);
    }

    /**
     * 用给定字符串替换掉图片
     */
    public static String replaceImageWithGivenStr(String msg, String replacement) {
        // Only segments with at least one character and no square brackets between the tags are
        // replaced. The replacement goes through replaceAll, so a dollar sign or backslash in it
        // is read as a group reference or escape.
        String reg =
                convertReg(IMAGE_BEGIN) + "[^\\[\\]]+" + convertReg(IMAGE_END);
        return msg.replaceAll(reg, replacement);
    }


    class ImImageSpan extends DynamicDrawableSpan {

        protected Drawable drawable;

        public ImImageSpan(final Context context, final Bitmap bitmap) {
            super(DynamicDrawableSpan.ALIGN_BASELINE);
        }

        public ImImageSpan(Drawable d) {
            super(DynamicDrawableSpan.ALIGN_BOTTOM);
            drawable = d;
        }

        /**
         * Resets full opacity on each call; ImImageLoadingSpan overrides this to dim instead, and
         * draw goes through whichever override applies.
         */
        @Override
        public Drawable getDrawable() {
            drawable.setAlpha(255);
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            canvas.save();
            Drawable d = getDrawable();
            int transY;
            // Both branches first put the drawable's bottom on the line bottom; for example,
            // bottom 120 and bounds bottom 100 give transY 20. Baseline alignment then lifts it by
            // the font descent when the text contains any letter or digit.
            if (mVerticalAlignment == ALIGN_BOTTOM) {
                transY = bottom - d.getBounds().bottom;
            } else {
                transY = bottom - d.getBounds().bottom;

                // Align with baseline when the text has letters or digits
                if (mVerticalAlignment == ALIGN_BASELINE) {
                    int len = text.length();
                    for (int i = 0; i < len; i++) {
                        if (Character.isLetterOrDigit(text.charAt(i))) {
                            transY -= paint.getFontMetricsInt().descent;
                            break;
                        }
                    }
                }
            }

            canvas.translate(x, transY);
            d.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws the image through ImImageSpan.draw, which calls the overridden getDrawable and so
     * paints it at alpha 40, then centres the label over it.
     */
    class ImImageLoadingSpan extends ImImageSpan {

        final String percent;

        public ImImageLoadingSpan(final Context context, final Bitmap bitmap, String percent) {
            super(context, bitmap);
            this.percent = percent;
        }

        public ImImageLoadingSpan(Drawable d, String percent) {
            super(d);
            this.percent = percent;
        }

        @Override
        public Drawable getDrawable() {
            drawable.setAlpha(40);
            return drawable;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            canvas.save();

            final Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            float height = (float) Math.ceil(fm.descent - fm.ascent);
            float width = paint.measureText(percent);
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            MLog.verbose("mediafilter", "rect = " + rect);
            // The centre of the bounds plus the line origin, minus half the text size. For
            // example, bounds 0 to 200 wide, x 10 and text width 60 give mX 80; (left + right) / 2
            // is integer division.
            float mX = (rect.left + rect.right) / 2 + x - width / 2;
            float my = (rect.top + rect.bottom) / 2 + top - height / 2;
            canvas.translate(mX, my);
            paint.setColor(Color.WHITE);
            canvas.drawText(percent, 0, 0, paint);
            canvas.restore();
        }
    }

    /**
     * Keeps the labelled overlay but leaves alpha as it is, so this span itself does not dim the
     * download placeholder.
     */
    class ImImageDownloadSpan extends ImImageLoadingSpan {

        public ImImageDownloadSpan(Drawable d, String percent) {
            super(d, percent);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }
}
