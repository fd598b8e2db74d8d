package com.garvato.core.logupload;

/**
 * What an upload request carries: a log package, or a file (FIFE) whose URL goes back to
 * ILogUploadClient.onReceiveUpLoadUrl.
 */
public interface IUploadInfo {

    enum UploadType {
        LOG,
        FIFE
    }
}
