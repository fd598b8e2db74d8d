/*
 * Single app-wide front for bitmap loading that hands storage and decoding to a BitmapSoftCache
 * and adds default options, async loading and status reporting. Callers pass a file path or
 * drawable id with BitmapCache.Options, and a null Options becomes OPS_ANY before reaching the
 * underlying cache. The async methods peek the cache first, load a miss on a cached thread pool,
 * and deliver every callback on the main thread, either directly when already on it or through a
 * main-looper Handler. The constructor sizes the mic-card and portrait options from dimension
 * resources and writes the screen width into the shared OPS_SCREENWIDTH.
 */
package com.duowan.lolbox.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.mobile.utils.YLog;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleBitmapCache{
    private static final boolean TRACE = false;
    private static final int DEFAULT_MALE_PORTRAIT = R.drawable.box_regist_userhead;
    private static final int DEFAULT_FEMALE_PORTRAIT = R.drawable.box_regist_userhead;

    private final BitmapCache.Options mDefaultMiccardOps;
    private final BitmapCache.Options mDefaultPortraitOps;
    /**
     * Zero preferred sizes like OPS_ANY; the two differ only in the last constructor flag.
     */
    public static final BitmapCache.Options OPS_BIG = new BitmapCache.Options(0, 0, 0f, true);
    /**
     * Fallback for every method that receives null options, and the options used by the
     * one-argument peek methods.
     */
    public static final BitmapCache.Options OPS_ANY = new BitmapCache.Options(0, 0, 0f, false);

    /**
     * Its preferred width is overwritten with the screen width in the constructor.
     */
    public static final BitmapCache.Options OPS_SCREENWIDTH = new BitmapCache.Options(0, 0);
    /**
     * Built during class initialization, so the first use of this class already reads application
     * resources through the constructor.
     */
    private static SimpleBitmapCache instance = new SimpleBitmapCache();

    public static SimpleBitmapCache instance() {
        return instance;
    }

    /**
     * Be executing tasks in background, see CachedThreadPool
     */
    ExecutorService mThreadPool = Executors.newCachedThreadPool();

    /**
     * Report to UIhander for notification.
     */
    private Handler mHandler;

    /**
     * Store the default user photos.
     */
    private Bitmap[] mDefaultUserPhotos = new Bitmap[4];

    /**
     * Default countdown timer.
     */
    private CountDownTimer mReportTimer = null;

    /**
     * Real bitmap cache algorithm.
     */
    private BitmapCache mBitmapCache = new BitmapSoftCache();

    /**
     * Runs once, from the static initializer: sets up the main-thread Handler, derives the default
     * Options from dimension resources and patches the shared OPS_SCREENWIDTH.
     */
    private SimpleBitmapCache() {
        // Bound to the main looper, so anything posted through mHandler reaches callers on the UI
        // thread whichever thread created this object.
        mHandler = new Handler(Looper.getMainLooper());

        Resources res = LolBoxApplication.getInstance().getResources();
        int smallIconSize = res.getDimensionPixelSize(R.dimen.small_icon_size);
        int photoVipWidth = res.getDimensionPixelSize(R.dimen.normal_photo_width);
        int photoVipHeight = res.getDimensionPixelSize(R.dimen.normal_photo_height);
        // Default size for getMicCard(String), taken from the normal photo width and height
        // dimensions.
        mDefaultMiccardOps = new BitmapCache.Options(photoVipWidth, photoVipHeight);
        // Square options at the small-icon size.
        mDefaultPortraitOps = new BitmapCache.Options(smallIconSize, smallIconSize);

        int screenWidth = ResolutionUtils.getScreenWidth();
        // instance is declared after OPS_SCREENWIDTH, so the options exist when this runs at class
        // load; declared before them, this branch would see null.
        if (OPS_SCREENWIDTH != null) {
            final BitmapCache.Options targetOps = OPS_SCREENWIDTH;
            // Mutates a public static object, so every holder of OPS_SCREENWIDTH sees the screen
            // width as its preferred width from here on.
            targetOps.inPreferedWidth = screenWidth;
        } else {
            YLog.debug(this, "lcy why null.");
        }
    }

    /**
     * Clear all bitmaps in cache to save memory.
     * 
     * @param includingDefault
     *            also clear the default user photos.
     */
    public void recycle(boolean includingDefault) {
        // Cached bitmaps are cleared by the underlying cache; the default photos, when requested,
        // are only dropped from the array, not recycled.
        mBitmapCache.recycle();
        if (includingDefault && mDefaultUserPhotos != null) {
            Arrays.fill(mDefaultUserPhotos, null);
        }
    }

    public Bitmap getMicCard(String path) {
        // Uses the mic-card options built in the constructor.
        return getMicCard(path, mDefaultMiccardOps);
    }

    public Bitmap getMicCard(String path, BitmapCache.Options ops) {
        return getBitmap(path, ops);
    }

    private void decodeDefaultPhoto(int elemIndex, int onlineIndex) {
        Bitmap defaultOnline = mDefaultUserPhotos[onlineIndex];
        if (defaultOnline == null) {
            defaultOnline = YYImageUtils.decodeResource(DEFAULT_FEMALE_PORTRAIT);
            mDefaultUserPhotos[onlineIndex] = defaultOnline;
        }
        if (elemIndex != onlineIndex && defaultOnline != null) {
            mDefaultUserPhotos[onlineIndex + 2] = YYImageUtils.getGrayBmp(defaultOnline);
        }
    }

    public Bitmap getBitmap(String path, BitmapCache.Options ops) {
        // Null options fall back to OPS_ANY; the lookup itself runs synchronously on the caller's
        // thread.
        if (ops == null) {
            ops = OPS_ANY;
        }
        return mBitmapCache.getBitmap(path, ops);
    }

    public void getBitmapAsync(final String path, OnRetrieveDone onDone) {
        // peekBitmap and getBitmap turn the null options into OPS_ANY locally, but the callback
        // still receives null as its opt argument.
        getBitmapAsync(path, null, onDone);
    }

    public void getBitmapAsync(final String path, final BitmapCache.Options ops, final OnRetrieveDone onDone) {
        // Cache-only check first, so a hit is answered without touching the pool.
        final Bitmap bm = peekBitmap(path, ops);
        // Only a miss with a real path is loaded on the pool; a null path skips loading and ends
        // in onFailed with ERROR_INVALID_PATH.
        if (bm == null && path != null) {
            mThreadPool.submit(new GetBitmapRunnable(path, onDone, ops));
        } else {
            // Thread ids decide where the callback runs: on the main thread it runs before
            // getBitmapAsync returns, elsewhere it is posted to the main looper.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                notifyResultOnUI(path, ops, onDone, bm);
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        notifyResultOnUI(path, ops, onDone, bm);
                    }
                });
            }
        }
    }

    /**
     * Pool task for a cache miss: loads through getBitmap, classifies a possible failure by
     * probing the file, then posts exactly one callback to the main thread.
     */
    private final class GetBitmapRunnable implements Runnable {
        private final String mPath;
        private final OnRetrieveDone mOnDone;
        private final BitmapCache.Options mOps;

        private GetBitmapRunnable(String path, OnRetrieveDone onDone, BitmapCache.Options ops) {
            mPath = path;
            mOnDone = onDone;
            mOps = ops;
        }

        @Override
        public void run() {
            final Bitmap bmp = getBitmap(mPath, mOps);

            final int errorCode;
            // The code is worked out even when bmp is non-null and only used on failure; a missing
            // file wins over a non-image, and an existing image that still failed gives
            // ERROR_UNKNOWN.
            if (!YYFileUtils.isFileExisted(mPath)) {
                errorCode = OnRetrieveDone.ERROR_INVALID_PATH;
            } else if (!YYImageUtils.isImage(mPath)) {
                errorCode = OnRetrieveDone.ERROR_INVALID_IMAGE;
            } else {
                errorCode = OnRetrieveDone.ERROR_UNKNOWN;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bmp == null) {
                        mOnDone.onFailed(mPath, mOps, errorCode);
                    } else{
                        mOnDone.onSuccess(mPath, mOps, bmp);
                    }
                }
            });
        }
    }

    /**
     * Abstract class so onFailed can default to logging while onSuccess must be implemented; codes
     * are -1 for a missing or null path, -2 for a file that is not an image, 0 otherwise.
     */
    public static abstract class OnRetrieveDone {
        public static final int ERROR_INVALID_IMAGE = -2;
        public static final int ERROR_INVALID_PATH = -1;
        public static final int ERROR_UNKNOWN = 0;

        public abstract void onSuccess(String path, BitmapCache.Options opt, Bitmap bitmap);

        public void onFailed(String path, BitmapCache.Options opt, int errorCode) {
            YLog.error(this, "lcy failed to decode file %s bitmap for %d", path, errorCode);
        }
    }

    /**
     * Used on the immediate path of getBitmapAsync: a cached hit succeeds, and a null path gets
     * ERROR_INVALID_PATH.
     */
    private void notifyResultOnUI(String path, BitmapCache.Options op, OnRetrieveDone onDone, Bitmap bm) {
        if (bm != null) {
            onDone.onSuccess(path, op, bm);
        } else {
            if (path == null) {
                onDone.onFailed(path, op, OnRetrieveDone.ERROR_INVALID_PATH);
            } else {
                onDone.onFailed(path, op, OnRetrieveDone.ERROR_UNKNOWN);
            }
        }
    }

    public Bitmap peekBitmap(String path) {
        // Same result as peekBitmap(path, null).
        return mBitmapCache.peekBitmap(path, OPS_ANY);
    }

    public Bitmap peekBitmap(String path, BitmapCache.Options ops) {
        if (ops == null) {
            ops = OPS_ANY;
        }
        return mBitmapCache.peekBitmap(path, ops);
    }

    public Bitmap getResBitmap(int drawableId) {
        // Builds a fresh 0×0 Options on each call instead of reusing OPS_ANY.
        return getResBitmap(drawableId, 0, 0);
    }

    public Bitmap getResBitmap(int drawableId, int prefW, int prefH) {
        return getResBitmap(drawableId, new BitmapCache.Options(prefW, prefH));
    }

    public Bitmap getResBitmap(int drawableId, BitmapCache.Options ops) {
        // Null options fall back to OPS_ANY before the synchronous lookup.
        if (ops == null) {
            ops = OPS_ANY;
        }

        return mBitmapCache.getResBitmap(drawableId, ops);
    }

    /**
     * Same flow as getBitmapAsync, with drawable id 0 in the role of a null path: it is answered
     * at once with ERROR_INVALID_RES.
     */
    public void getResBitmapAsync(final int drawableId, final BitmapCache.Options ops, final OnResRetrieved onResRetrieveDone) {
        final Bitmap bm = peekResBitmap(drawableId, ops);
        if (bm == null && drawableId != 0) {
            mThreadPool.submit(new GetResBitmapRunnable(drawableId, onResRetrieveDone, ops));
        } else {
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                notifyResultOnUI(drawableId, ops, onResRetrieveDone, bm);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyResultOnUI(drawableId, ops, onResRetrieveDone, bm);
                    }
                });
            }
        }
    }

    /**
     * Resource counterpart of OnRetrieveDone: onSuccess must be overridden, onFailed logs by
     * default; -1 marks id 0 and 0 marks any other failure.
     */
    public static abstract class OnResRetrieved {
        public static final int ERROR_INVALID_RES = -1;
        public static final int ERROR_UNKNOWN = 0;

        public abstract void onSuccess(int res, BitmapCache.Options opt, Bitmap bitmap);

        public void onFailed(int res, BitmapCache.Options opt, int errorCode) {
            YLog.error(this, "lcy failed to decode resource %d as bitmap for %d", res, errorCode);
        }
    }

    /**
     * Pool task for a resource miss: loads through getResBitmap, then posts one callback to the
     * main thread.
     */
    private final class GetResBitmapRunnable implements Runnable {
        private final int mDrawableId;
        private final OnResRetrieved mOnDone;
        private final BitmapCache.Options mOps;

        private GetResBitmapRunnable(int drawableId, OnResRetrieved onDone, BitmapCache.Options ops) {
            mDrawableId = drawableId;
            mOnDone = onDone;
            mOps = ops;
        }

        @Override
        public void run() {
            final Bitmap bmp = getResBitmap(mDrawableId, mOps);
            // getResBitmapAsync submits this task only for non-zero ids, so its failures report
            // ERROR_UNKNOWN.
            final int errorCode = mDrawableId == 0 ? OnResRetrieved.ERROR_INVALID_RES : OnResRetrieved.ERROR_UNKNOWN;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bmp == null) {
                        mOnDone.onFailed(mDrawableId, mOps, errorCode);
                    } else {
                        mOnDone.onSuccess(mDrawableId, mOps, bmp);
                    }
                }
            });
        }
    }

    /**
     * Hit succeeds; a miss is classified by whether the id is 0.
     */
    private void notifyResultOnUI(int res, BitmapCache.Options op, OnResRetrieved onDone, Bitmap bm) {
        if (bm != null) {
            onDone.onSuccess(res, op, bm);
        } else {
            if (res == 0) {
                onDone.onFailed(res, op, OnResRetrieved.ERROR_INVALID_RES);
            } else {
                onDone.onFailed(res, op, OnResRetrieved.ERROR_UNKNOWN);
            }
        }
    }

    public Bitmap peekResBitmap(int drawableId, BitmapCache.Options ops) {
        if (ops == null) {
            ops = OPS_ANY;
        }
        return mBitmapCache.peekResBitmap(drawableId, ops);
    }

    public Bitmap peekResBitmap(int drawableId) {
        return mBitmapCache.peekResBitmap(drawableId, OPS_ANY);
    }

    /**
     * Evicts by file path only and returns whatever the underlying cache hands back.
     */
    public Bitmap removeCache(String path) {
        return mBitmapCache.removeCache(path);
    }

    /**
     * Called from ReportTask on pool threads; nothing is reported unless ImClient.isDebug() is
     * true.
     */
    public void reportCacheStatus(boolean outputDetails, String tag) {
        if (ImClient.isDebug()) {
            mBitmapCache.reportStatus(outputDetails, tag);
        }
    }

    public void reportByInterval(int intervalMillis) {
    }

    public void stopReport() {
        // Reads the field once so the null check and the cancel act on the same timer.
        final CountDownTimer countDownTimer = mReportTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
