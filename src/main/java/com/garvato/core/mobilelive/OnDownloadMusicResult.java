/*
 * A callback that reports a music download's outcome as an int code.
 */
package com.garvato.core.mobilelive;

public interface OnDownloadMusicResult {

    public static final int DOWNLOAD_SUCCESS = 100;
    public static final int DOWNLOAD_FAILED = 200;

    public void onResult(int result);
}
