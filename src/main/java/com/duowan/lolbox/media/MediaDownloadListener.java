package com.duowan.lolbox.media;

import com.duowan.lolbox.downloader.FileDownloadingListener;

/**
 * Follows one media file download of MediaDownloader (started, progress, complete with the local
 * path, failed).
 */
public interface MediaDownloadListener extends FileDownloadingListener {
}
