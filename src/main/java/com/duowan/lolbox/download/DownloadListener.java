package com.duowan.lolbox.download;

/**
 * The file download listener under the name the moment and micro-video screens import.
 */
public interface DownloadListener extends com.duowan.lolbox.downloader.DownloadListener {
}
