/*
 * Stand-in for the missing part of the app's fork of Universal Image Loader
 * (com.calbero.universalimageloader): hands the work on to the served Universal Image Loader 1.9.5
 * (com.nostra13.universalimageloader).
 */
package com.calbero.universalimageloader.core;

import android.content.Context;

import com.calbero.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.calbero.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/** Loader settings; it makes the served loader's configuration for each disc cache folder. */
public final class ImageLoaderConfiguration {

    private final Builder builder;

    private ImageLoaderConfiguration(Builder builder) {
        // Keeps the Builder itself instead of copying its values at build() as Universal Image
        // Loader's configuration does, so setters called on that Builder afterwards still change
        // what toServed produces.
        this.builder = builder;
    }

    UnlimitedDiscCache getDiscCache() {
        return builder.discCache;
    }

    DisplayImageOptions getDefaultDisplayImageOptions() {
        return builder.defaultOptions;
    }

    /** The served loader's configuration caching on disc in dir (or the configured cache when null). */
    com.nostra13.universalimageloader.core.ImageLoaderConfiguration toServed(File dir, MemoryCache memoryCache) {
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder b =
                new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(builder.context);
        if (builder.threadPoolSize > 0) {
            b.threadPoolSize(builder.threadPoolSize);
        }
        // A priority of zero or less is dropped here and the served loader's default is used,
        // whereas Universal Image Loader's builder clamps it up to Thread.MIN_PRIORITY.
        if (builder.threadPriority > 0) {
            b.threadPriority(builder.threadPriority);
        }
        if (builder.processingType != null) {
            b.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(builder.processingType.name()));
        }
        if (memoryCache != null) {
            b.memoryCache(memoryCache);
        } else if (builder.memoryCacheSizePercentage > 0) {
            b.memoryCacheSizePercentage(builder.memoryCacheSizePercentage);
        }
        if (dir != null) {
            b.diskCache(new UnlimitedDiskCache(dir, null, builder.discCache != null
                    ? builder.discCache.getFileNameGenerator()
                    : new com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator()));
        } else if (builder.discCache != null) {
            b.diskCache(builder.discCache);
        }
        if (builder.downloader != null) {
            b.imageDownloader(builder.downloader);
        }
        if (builder.decoder != null) {
            b.imageDecoder(builder.decoder);
        }
        if (builder.defaultOptions != null) {
            b.defaultDisplayImageOptions(builder.defaultOptions.getOptions());
        }
        return b.build();
    }

    public static class Builder {
        private final Context context;
        private int threadPoolSize;
        private int threadPriority;
        private QueueProcessingType processingType;
        private int memoryCacheSizePercentage;
        private UnlimitedDiscCache discCache;
        private ImageDownloader downloader;
        private ImageDecoder decoder;
        private DisplayImageOptions defaultOptions;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder threadPriority(int threadPriority) {
            this.threadPriority = threadPriority;
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            this.processingType = tasksProcessingType;
            return this;
        }

        public Builder memoryCacheSizePercentage(int availableMemoryPercent) {
            this.memoryCacheSizePercentage = availableMemoryPercent;
            return this;
        }

        public Builder discCache(UnlimitedDiscCache discCache) {
            this.discCache = discCache;
            return this;
        }

        public Builder imageDownloader(ImageDownloader imageDownloader) {
            this.downloader = imageDownloader;
            return this;
        }

        public Builder imageDecoder(ImageDecoder imageDecoder) {
            this.decoder = imageDecoder;
            return this;
        }

        public Builder defaultDisplayImageOptions(DisplayImageOptions defaultDisplayImageOptions) {
            this.defaultOptions = defaultDisplayImageOptions;
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(this);
        }
    }
}
