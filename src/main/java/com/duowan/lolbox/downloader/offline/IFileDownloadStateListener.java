package com.duowan.lolbox.downloader.offline;

/**
 * 文件下载状态监听器
 */
public interface IFileDownloadStateListener {

    /**
     * 下载停止
     */
    void onLoadingStop(String uri, String failReason);

    /**
     * 下载暂停
     */
    void onLoadingPause(String uri, String failReason);
}
