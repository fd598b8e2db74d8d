/*
 * Decorator that passes every getStream call to the wrapped downloader and wraps the returned
 * stream in FlushedInputStream only for http and https URIs; other schemes get the stream as is.
 */
package com.calbero.universalimageloader.core.download;

import com.calbero.universalimageloader.core.assist.FlushedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decorator. Wrap any ImageDownloader to turn off streams reading optimization for slow networks.<br />
 * 收敛对于网络请求流的操作，协调不同网络请求以及不同“网络状态”对于网络请求流返回的表现行为
 */
public class SlowNetworkImageDownloader implements ImageDownloader {

    private final ImageDownloader wrappedDownloader;

    public SlowNetworkImageDownloader(ImageDownloader wrappedDownloader) {
        this.wrappedDownloader = wrappedDownloader;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        // The stream is fetched before the scheme check, so failures from the wrapped downloader
        // propagate for every scheme.
        InputStream imageStream = wrappedDownloader.getStream(imageUri, extra);
        switch (Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                imageStream = new FlushedInputStream(imageStream);
        }
        return imageStream;
    }
}
