/*
 * Listener for download progress, per-file notification info and the final queue result.
 */
package com.garvato.core.download;

import com.garvato.core.ICoreClient;

public interface IDownLoadClient extends ICoreClient {

    public static final String METHOD_ON_DOWNLOAD_PROGRESS = "onDownLoadProgress";
    /**
     * The constant's value is "onDownLoadResult", which is the method notifyClients invokes.
     */
    public static final String METHOD_ON_DOWNLOAD_SUCCESS = "onDownLoadResult";
    public static final String METHOD_ON_SET_NOTIFICTION_INFORMATION = "setNotificationInfo";

    void onDownLoadProgress(long progress, long total);

    void onDownLoadResult(DownLoadResult result);

    /**
     * index is the number of files queued after this one.
     */
    void setNotificationInfo(DownLoadFileInfo downLoadFileInfo, int index);
}
