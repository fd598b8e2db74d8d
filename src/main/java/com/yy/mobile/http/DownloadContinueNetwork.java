package com.yy.mobile.http;

import java.io.File;
import java.io.IOException;

/**
 * A download that keeps its progress (in percent) in a config file named after the url, so that
 * QueryFileProgressRequest can tell how far it got.
 */
public class DownloadContinueNetwork extends DownloadNetwork {

    private static final String PROGRESS_KEY = "progress";
    private static final String CONFIG_SURFIX = ".cfg";

    private final DownloadContinueConfig mConfig;

    public DownloadContinueNetwork(String downloadFilePath, String url) {
        super(downloadFilePath);
        mConfig = new DownloadContinueConfig(createConfigPath(url));
    }

    public static String getProgressKey() {
        return PROGRESS_KEY;
    }

    /** The config file of url, in the cache directory of RequestManager. */
    public static String createConfigPath(String url) {
        File dir = RequestManager.instance().getDownloadConfigDir();
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode()) + CONFIG_SURFIX).getPath();
    }

    @Override
    protected boolean needProgress(int count, long total, Request<?> request, long downloaded) {
        boolean step = total > 0 && (downloaded * 100 / total) != ((downloaded - count) * 100 / total);
        if (step) {
            mConfig.putInt(PROGRESS_KEY, (int) (downloaded * 100 / total));
            try {
                mConfig.save();
            } catch (IOException e) {
                HttpLog.e(e, "save download config error");
            }
        }
        return step && request.getProgressListener() != null;
    }
}
