/*
 * Callback that receives the exception when a file request fails.
 */
package com.yy.mobile.file;

public interface FileResponseErrorListener {

    void onErrorResponse(FileRequestException error);
}
