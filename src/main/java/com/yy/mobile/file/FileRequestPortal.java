/*
 * Entry point that sets up file processing and submits requests.
 */
package com.yy.mobile.file;

import android.content.Context;

public interface FileRequestPortal {

    void init(Context context);

    FileProcessor getCommonProcessor();

    FileRequest submitFileRequest(FileRequest request);
}
