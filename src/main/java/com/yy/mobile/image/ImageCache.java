/*
 * Keeps decoded BitmapDrawables in an LruCache whose size is measured in bitmap bytes.
 * RecycleDrawable entries are flagged as cached when added and unflagged whenever they leave the
 * cache, whether through eviction, replacement or clearing.
 */
package com.yy.mobile.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The decoded images in memory, up to an eighth of the heap, by cache key.
 */
public class ImageCache {

    private final LruCache<String, BitmapDrawable> mMemoryCache;

    public ImageCache(Context context) {
        // The budget is one eighth of the maximum heap in bytes, capped at Integer.MAX_VALUE. For
        // example, a 256 MB heap gives 33,554,432 bytes.
        int size = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, BitmapDrawable>(size) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Each entry weighs at least 1, so a drawable without a bitmap still counts toward
                // the limit.
                return value.getBitmap() == null ? 1 : Math.max(1, value.getBitmap().getByteCount());
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                // Called on eviction, explicit removal and replacement by put, so the cached flag
                // is cleared in every case.
                if (oldValue instanceof RecycleDrawable) {
                    ((RecycleDrawable) oldValue).setIsCached(false);
                }
            }
        };
    }

    public void addBitmapToCache(String key, BitmapDrawable value) {
        if (key == null || value == null) {
            return;
        }
        // The flag is set before the put, so a value that replaces itself under the same key is
        // flagged false again by entryRemoved.
        if (value instanceof RecycleDrawable) {
            ((RecycleDrawable) value).setIsCached(true);
        }
        mMemoryCache.put(key, value);
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        // A null key returns null here because LruCache rejects null keys.
        return key == null ? null : mMemoryCache.get(key);
    }

    public void clearCache() {
        mMemoryCache.evictAll();
    }
}
