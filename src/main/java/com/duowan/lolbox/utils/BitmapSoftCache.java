/*
 * Caches decoded bitmaps behind weak references, keyed by file path in one map and by resource id
 * in another, and decodes a new bitmap on a miss. Each get or peek call builds a throwaway
 * BmpUtils that carries the key and Options, looks the key up, checks any cached bitmap against
 * the Options, and on a miss either returns null (peek) or decodes a bitmap capped to the screen
 * size and stores it. All lookups share both maps, and recycle() purges them of cleared
 * references. reportStatus() logs memory estimates for the path map only, and only when they
 * changed since the last report.
 */
package com.duowan.lolbox.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.mobile.utils.YLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BitmapSoftCache extends BitmapCache {
    private static final int MAX_OUTPUT_FILES = 20;
    private static final long GC_INTERVAL = 1000L;
    /**
     * Screen width and height captured at construction. They cap decode sizes and define a "big"
     * bitmap in reporting, and stay 0 if the screen size is unavailable.
     */
    private int mMaxWidth = 0;
    private int mMaxHeight = 0;
    /**
     * Path-keyed entries; removeCache and reportStatus only ever touch this map.
     */
    private Map<String, BmInfo> mBms = new ConcurrentHashMap<String, BmInfo>();
    /**
     * Resource-id keyed entries; id 0 never reaches this map because the public methods treat 0 as
     * no key and return null.
     */
    private Map<Integer, BmInfo> mResBms = new ConcurrentHashMap<Integer, BmInfo>();
    /**
     * Hit and miss counters are bumped on every lookup, peeks included, and only feed the status
     * log.
     */
    private int mHit = 0;
    private int mMiss = 0;
    /**
     * Time of the last explicit GC request, shared by both recycle passes so System.gc() is
     * requested at most once per GC_INTERVAL.
     */
    private AtomicLong mLastGcTime = new AtomicLong(0L);

    public BitmapSoftCache() {
        Point size = ResolutionUtils.getScreenSize(LolBoxApplication.getInstance(), null);
        if (size != null) {
            mMaxWidth = size.x;
            mMaxHeight = size.y;
        }
    }

    @Override
    public void recycle() {
        recycle(mBms);
        recycle(mResBms);
    }

    @Override
    public Bitmap removeCache(String key) {
        Bitmap bitmap = null;
        if (key != null) {
            // Only the path map is searched, so resource bitmaps cannot be removed this way. The
            // bitmap is returned only if its weak reference has not been cleared yet, otherwise
            // null.
            BmInfo ret = mBms.remove(key);
            if (ret != null) {
                WeakReference<Bitmap> weak = ret.bm;
                if (weak != null) bitmap = weak.get();
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap getResBitmap(int id, Options ops) {
        // Id 0 means no resource and returns null without touching the cache; any other id is
        // decoded on a miss.
        return id != 0 ? new BmpUtils().setResId(id, ops).getBitmap(false) : null;
    }

    @Override
    public Bitmap getBitmap(String path, Options ops) {
        return path != null ? new BmpUtils().setPath(path, ops).getBitmap(false) : null;
    }

    @Override
    public Bitmap peekBitmap(String path, Options ops) {
        // Peek never decodes: a missing or unsuitable cached bitmap yields null.
        return path != null ? new BmpUtils().setPath(path, ops).getBitmap(true) : null;
    }

    @Override
    public Bitmap peekResBitmap(int id, Options ops) {
        return id != 0 ? new BmpUtils().setResId(id, ops).getBitmap(true) : null;
    }

    private <T> void recycle(Map<T, BmInfo> bms) {
        // Drops entries whose bitmap has been reclaimed. This relies on every stored BmInfo having
        // a non-null reference, which holds because getBitmapFrom only stores entries built from a
        // decoded bitmap.
        List<T> removelist = new ArrayList<T>();
        for (Map.Entry<T, BmInfo> e : bms.entrySet()) {
            if (e.getValue().bm.get() == null) {
                removelist.add(e.getKey());
            }
        }
        for (T key : removelist) {
            bms.remove(key);
        }

        /* GC time */
        long now = System.currentTimeMillis();
        // Throttled: recycle() runs this for both maps back to back, so within the same second the
        // second pass does not request another GC.
        if (now - mLastGcTime.get() > GC_INTERVAL) {
            mLastGcTime.set(now);
            System.gc();
        }
    }

    /**
     * Per-call helper holding one lookup's key and Options. setPath and setResId each clear the
     * other key, so getBitmap picks exactly one map.
     */
    private class BmpUtils {
        private Options mOps;
        private String mPath;
        private int mResId;

        public BmpUtils setPath(String path, Options ops) {
            mOps = ops;
            mPath = path;
            mResId = 0;
            return this;
        }

        public BmpUtils setResId(int id, Options ops) {
            mOps = ops;
            mResId = id;
            mPath = null;
            return this;
        }

        public Bitmap getBitmap(boolean peekOnly) {
            Bitmap bm = null;
            if (mPath != null) {
                bm = getBitmapFrom(mBms, mPath, peekOnly);
            } else if (mResId != 0) {
                bm = getBitmapFrom(mResBms, mResId, peekOnly);
            }
            return bm;
        }

        /**
         * A hit that meets the Options returns the cached bitmap. A hit that is too small counts
         * as a miss and, unless peeking, is replaced by a freshly decoded bitmap under the same
         * key.
         */
        private <T> Bitmap getBitmapFrom(Map<T, BmInfo> bms, T key, boolean peekOnly) {
            Bitmap bm = null;
            if (key == null) {
                YLog.printThreadStacks("NullKey");
            } else {
                bm = getBitmapFromCache(bms, key);
                if (isBitmapValid(bm)) {
                    mHit++;
                } else {
                    mMiss++;
                    if (peekOnly) {
                        bm = null;
                    } else {
                        bm = createBitmap();
                        if (bm == null) {
                            YLog.warn(this, "Failed to create bitmap, key = " + key);
                            bm = null;
                        } else {
                            BmInfo bi = new BmInfo(bm);
                            // put overwrites any stale or undersized entry already stored for this
                            // key.
                            bms.put(key, bi);
                        }
                    }
                }
            }
            return bm;
        }

        /**
         * A cleared reference is removed on the spot, so a later lookup misses cleanly; a live
         * entry has its visit time refreshed.
         */
        private <T> Bitmap getBitmapFromCache(Map<T, BmInfo> bms, T key) {
            BmInfo bi = bms.get(key);
            if (bi != null) {
                if (bi.bm.get() != null) {
                    bi.setVisitTimeToNow();
                    return bi.bm.get();
                } else {
                    bms.remove(key);
                }
            }
            return null;
        }

        private Rect getBmpSize() {
            return mPath != null ? decodeBmpSize(mPath) : decodeBmpSize(mResId);
        }

        private Bitmap createBitmap() {
            int newWidth, newHeight;
            // The preferred size is scaled down proportionally to fit the screen. Example on a
            // 1080x1920 screen with preferred 2160x1000: the width is over, so height becomes
            // 1080*1000/2160 = 500 and width 1080; 500 fits, so the target is 1080x500.
            if (mOps != null && !mOps.useLargest) {
                newWidth = mOps.inPreferedWidth;
                newHeight = mOps.inPreferedHeight;
                if (newWidth > mMaxWidth) {
                    newHeight = mMaxWidth * newHeight / newWidth;
                    newWidth = mMaxWidth;
                }
                if (newHeight > mMaxHeight) {
                    newWidth = mMaxHeight * newWidth / newHeight;
                    newHeight = mMaxHeight;
                }
            } else {
                // Without Options, or with useLargest, the target is the screen width with height
                // 0.
                newWidth = mMaxWidth;
                newHeight = 0;
            }
            // This warning always fires in the no-Options/useLargest branch, since newWidth equals
            // mMaxWidth there. It also fires whenever a scaled size was clamped to a screen edge.
            if (newWidth >= mMaxWidth || newHeight >= mMaxHeight) {
                if (mPath != null) {
                    YLog.warn(this, "dev very big a bitmap width %d, height %d, path %s.", newWidth, newHeight, mPath);
                } else {
                    YLog.warn(this, "dev very big a bitmap width %d, height %d, res id %d.", newWidth, newHeight, mResId);
                }
            }
            Bitmap result = null;
            if (mPath != null) {
                result = YYImageUtils.decodeFile(mPath, newWidth, newHeight);
            } else if (mResId != 0) {
                result = YYImageUtils.decodeResource(mResId, newWidth, newHeight);
            }

            // Logging goes through the debug-gated BmpLogger overloads, tagged with whichever of
            // path or resource id was used.
            if (TextUtils.isEmpty(mPath)) {
                BmpLogger.logIfBig(result, mResId);
            } else {
                BmpLogger.logIfBig(result, mPath);
            }
            return result;
        }

        /**
         * Decides whether a cached bitmap satisfies this lookup's Options; false sends the caller
         * to a re-decode, or to null when peeking.
         */
        private boolean isBitmapValid(Bitmap bmp) {
            boolean ret = false;
            if (bmp != null && mOps == null) {
                // A null Options sets no constraints, so any cached bitmap is accepted.
                ret = true;
            } else if (bmp != null) {
                // Base rule: both dimensions must reach the Options minimums.
                if (bmp.getWidth() >= mOps.getMinWidth() && bmp.getHeight() >= mOps.getMinHeight()) {
                    ret = true;
                } else {
                    ret = false;
                }

                if (!mOps.preferSmaller) {
                    if (!ret) {
                        // Compared with origin bitmap size.
                        Rect size = getBmpSize();
                        // A bitmap already as wide as the source image is accepted even below the
                        // minimums, because decoding again cannot make it larger. Reading the
                        // source size costs a header decode.
                        if (bmp.getWidth() == size.width()) {
                            ret = true;
                        }
                    }
                    if (mOps.useLargest) {
                        // Compared with origin bitmap size.
                        Rect size = getBmpSize();
                        // useLargest overrides the earlier result: anything narrower than the
                        // source is rejected, even if it met the minimums.
                        if (bmp.getWidth() < size.width()) ret = false;
                    }
                } else {
                    if (mOps.inPreferedWidth > 0 || mOps.inPreferedHeight > 0) {
                        // Compared with prefered size.
                        boolean valid = mOps.inPreferedWidth != 0 ? bmp.getWidth() >= mOps.inPreferedWidth ? false : true : true;
                        valid &= mOps.inPreferedHeight != 0 ? bmp.getHeight() >= mOps.inPreferedHeight ? false : true : true;
                        ret = ret && valid;
                    }
                }
            }
            return ret;
        }
    }

    @Override
    public void reportStatus(boolean report, String appendMsg) {
        // Logs only when the cache statistics changed since the last report.
        StringBuilder log = new StringBuilder(1024);
        boolean go = false;
        try {
            // Any exception while scanning is logged and treated as no change, so the status line
            // is skipped.
            go = reportFileBmpMemOrOOM(report, log);
        } catch (Throwable e) {
            YLog.error(this, "dev report bitmap cache status failed for %s", e);
        }
        if (go) YLog.debug(this, "dev report bitmap cache status %s, %s, hit times %d, miss times %d", appendMsg, log, mHit, mMiss);
    }

    /**
     * Snapshot of the last reported statistics, used to suppress identical reports.
     */
    private volatile int mNumOfAll = 0;
    private volatile int mNumOfBigs = 0;
    private volatile long mTotalBytes= 0;
    private volatile long mBytesOfBigs = 0;
    private boolean reportFileBmpMemOrOOM(boolean report, StringBuilder log) {
        boolean result = false;
        Set<Map.Entry<String, BmInfo>> bms = mBms.entrySet();
        if (bms == null) {
            //ignore
        } else {
            int numOfAll = 0;
            int numOfBigs = 0;
            long totalBytes= 0;
            long bytesOfBigs = 0;

            for (Map.Entry<String, BmInfo> e : bms) {
                BmInfo val = e.getValue();
                if (val != null && val.bm != null) {
                    Bitmap bmp = val.bm.get();
                    if (bmp == null) {
                        //ignore
                    } else {
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();
                        // Example: a 100x100 bitmap counts as 40000 bytes, whatever its actual
                        // pixel format.
                        int sizeOfElem = width * height * 4; // 4 bytes per pixel (ARGB)
                        numOfAll++;
                        totalBytes += sizeOfElem;

                        // Big means reaching the screen width or height. All big bitmaps are
                        // counted, but only the first MAX_OUTPUT_FILES are named in the log.
                        if (width >= mMaxWidth || height >= mMaxHeight) {
                            numOfBigs++;
                            bytesOfBigs += sizeOfElem;
                            if (numOfBigs <= MAX_OUTPUT_FILES) {
                                log.append(", File : ").append(e.getKey()).append(", Size : ").append(sizeOfElem);
                            }
                        }

                    }
                }
            }

            // File entries were already appended above, but the caller prints the log only when
            // this returns true.
            if (mNumOfAll == numOfAll && mNumOfBigs == numOfBigs && mTotalBytes == totalBytes && mBytesOfBigs == bytesOfBigs) {
                result = false;
            } else {
                mNumOfAll = numOfAll;
                mNumOfBigs = numOfBigs;
                mTotalBytes = totalBytes;
                mBytesOfBigs = bytesOfBigs;
                log.append("Total : ").append(numOfAll).append(", ").append(totalBytes).append("  , Big : ").append(numOfBigs).append(", ").append(bytesOfBigs);
                result = true;
            }
        }
        return result;
    }

    public static Rect decodeBmpSize(int resId) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // Header-only decode: fills outWidth and outHeight without allocating pixels.
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(LolBoxApplication.getInstance().getResources(), resId, ops);
        return new Rect(0, 0, ops.outWidth, ops.outHeight);
    }

    public static Rect decodeBmpSize(String filePath) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, ops);
        return new Rect(0, 0, ops.outWidth, ops.outHeight);
    }
}
