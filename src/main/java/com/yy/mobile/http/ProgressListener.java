/*
 * Callback that receives a ProgressInfo giving bytes transferred and the total during a transfer.
 */
package com.yy.mobile.http;

public interface ProgressListener {

    void onProgress(ProgressInfo info);
}
