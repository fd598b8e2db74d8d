package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request;

/**
 * Told when a download request starts running (each attempt).
 */
interface IRequestStartedListener {

    void onStarted(DownloadRequest request);
}
