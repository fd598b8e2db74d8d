/*
 * Turns the bytes of an image response into a cached drawable and hands it on as the request's
 * result. parseDataToResponse decodes in two passes (size only, then sampled), runs the config's
 * optional intercepter, wraps the bitmap in a RecycleBitmapDrawable, stores it in the memory cache
 * and sets mResponse. Every error it reports carries this request in its extra data. The static
 * decode helpers share the same bounds-then-sampled-decode steps for byte arrays, files and
 * resources. getAttachedImageView and getBindedRequest together tell whether the view still waits
 * for this request.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.yy.mobile.http.BaseRequest;
import com.yy.mobile.http.Cache;
import com.yy.mobile.http.HttpHeaderParser;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.Response;
import com.yy.mobile.http.ResponseData;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.lang.ref.WeakReference;

/**
 * Loads an image from the network (or the disk cache), decodes it scaled down to the config's
 * precision, passes it through the config's intercepter and keeps it in the memory cache.
 */
public class ImageRequest extends BaseRequest<ImageResponse> {

    public static final String THRESHOLD_TYPE = "ImageRequest";

    protected final Context mContext;
    /**
     * The view is held weakly, so a queued request does not keep it reachable; mContext, taken
     * from it at construction, is held strongly.
     */
    protected final WeakReference<ImageView> mImageViewReference;
    protected final ImageConfig mImageConfig;
    protected final ImageCache mMemCache;

    public ImageRequest(Cache cache, String url, ResponseListener<ImageResponse> successListener,
                        ResponseErrorListener errorListener, ImageConfig imageConfig, ImageView imageView, ImageCache memCache) {
        super(cache, url, successListener, errorListener);
        // imageView must be non-null, since its context is read here.
        mContext = imageView.getContext();
        mImageViewReference = new WeakReference<ImageView>(imageView);
        mImageConfig = imageConfig;
        mMemCache = memCache;
    }

    @Override
    public void parseDataToResponse(ResponseData responseData) {
        // Read only for the cache key; the decode reads the same precision again from the config.
        int width = mImageConfig.getImagePrecision().getWidth();
        int height = mImageConfig.getImagePrecision().getHeight();
        Bitmap bitmap = decodeSampledBitmapFromByteArray(responseData.data, mImageConfig);
        // Null when the data is null, when BitmapFactory cannot decode it, or when decoding runs
        // out of memory.
        if (bitmap == null) {
            mResponse = Response.error(withRequest(new RequestError("decode image failed " + mUrl)));
            return;
        }
        ImageIntercepter intercepter = mImageConfig.getImageIntercepter();
        if (intercepter != null) {
            // The intercepter may return a different bitmap; its class name goes into the cache
            // key, so a url loaded with and without it is cached under two keys.
            bitmap = intercepter.onIntercept(this, bitmap);
        }
        RecycleBitmapDrawable drawable = new RecycleBitmapDrawable(mContext.getResources(), bitmap);
        if (mMemCache != null) {
            // For url "u" at 100x100 with no intercepter the key is "u#W100#H100"; with one, "#"
            // and the intercepter's class name follow.
            mMemCache.addBitmapToCache(getCacheKey(mUrl, width, height,
                    intercepter != null ? intercepter.getClass().getName() : null), drawable);
        }
        ImageResponse response = new ImageResponse();
        response.bitmapDrawable = drawable;
        response.imageRequest = this;
        mResponse = Response.success(response, HttpHeaderParser.parseCacheHeaders(responseData, mCacheController, this));
    }

    @Override
    public void postError(RequestError error) {
        super.postError(withRequest(error));
    }

    private RequestError withRequest(RequestError error) {
        // Listeners can get the request back from any error under the key "ImageRequest".
        error.extendMsg.put("ImageRequest", this);
        return error;
    }

    @Override
    public String getThresholdType() {
        return THRESHOLD_TYPE;
    }

    /** The view this request loads for, or null when the view has been given another image. */
    public ImageView getAttachedImageView() {
        ImageView imageView = mImageViewReference.get();
        // When the view has since been bound to another request, its drawable names that one, so a
        // late result for this url is not matched to the view.
        return getBindedRequest(imageView) == this ? imageView : null;
    }

    /** The request whose placeholder the view shows, or null. */
    public static Request getBindedRequest(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncBitmapDrawable) {
                return ((AsyncBitmapDrawable) drawable).getBindedRequest();
            }
        }
        return null;
    }

    public static String getCacheKey(String url, int width, int height) {
        return getCacheKey(url, width, height, null);
    }

    public static String getCacheKey(String url, int width, int height, String intercepterName) {
        // A null url becomes "", giving "#W100#H100" for 100x100.
        StringBuilder sb = new StringBuilder(url == null ? "" : url).append("#W").append(width).append("#H").append(height);
        if (intercepterName != null) {
            sb.append('#').append(intercepterName);
        }
        return sb.toString();
    }

    /** The largest power of two that keeps the image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // No sampling when either requested side is zero or less, or when the image already fits.
        // For a 1000x800 image and 200x200 requested: halves 500x400 give 2, then 250x200 give 4,
        // then 125 < 200 stops, so 4 (250x200).
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private static BitmapFactory.Options options(Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A null config falls back to RGB_565, two bytes per pixel.
        options.inPreferredConfig = config == null ? Bitmap.Config.RGB_565 : config;
        return options;
    }

    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, ImageConfig config) {
        if (data == null) {
            return null;
        }
        // config must be non-null; its transparency and precision are both read.
        BitmapFactory.Options options = options(config.getImageTransparency().getBitmapConfig());
        // The first pass only fills outWidth and outHeight without allocating pixels;
        // inJustDecodeBounds must be reset before the second pass, which otherwise returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, config.getImagePrecision().getWidth(), config.getImagePrecision().getHeight());
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFile(String path, ImageConfig config) {
        // Here the transparency becomes a flag: only ARGB_8888 decodes as ARGB_8888, any other
        // value as RGB_565.
        return decodeSampledBitmapFile(path, config.getImagePrecision().getWidth(), config.getImagePrecision().getHeight(),
                config.getImageTransparency() == ImageConfig.ImageTransparency.ARGB_8888);
    }

    public static Bitmap decodeSampledBitmapFile(String path, int reqWidth, int reqHeight, boolean argb) {
        BitmapFactory.Options options = options(argb ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFromResourceId(Context context, int resId, ImageConfig config) {
        return decodeSampledBitmapFromResourceId(context, resId, config.getImagePrecision().getWidth(),
                config.getImagePrecision().getHeight(), config.getImageTransparency().getBitmapConfig());
    }

    public static Bitmap decodeSampledBitmapFromResourceId(Context context, int resId, int reqWidth, int reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = options(config);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
