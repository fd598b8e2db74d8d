/*
 * Decorator that refuses network image loads: for http and https URIs getStream throws
 * IllegalStateException, and every other scheme is handed unchanged to the wrapped downloader.
 */
package com.calbero.universalimageloader.core.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * 此下载器推荐配合ImageLoadingListener使用，这样禁掉网络请求之后，图片的展示是可控制的
 */
public class NetworkDeniedImageDownloader implements ImageDownloader {

    private final ImageDownloader wrappedDownloader;

    public NetworkDeniedImageDownloader(ImageDownloader wrappedDownloader) {
        this.wrappedDownloader = wrappedDownloader;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        switch (Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                // An unchecked exception rather than IOException, so callers must catch it
                // separately.
                throw new IllegalStateException();
            default:
                return wrappedDownloader.getStream(imageUri, extra);
        }
    }
}
