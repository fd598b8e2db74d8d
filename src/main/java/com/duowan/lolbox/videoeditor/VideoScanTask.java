package com.duowan.lolbox.videoeditor;

import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import java.util.List;

/**
 * Scans the device's videos off the main thread and hands the result to the picker's handler,
 * unless the scan was stopped or the picker left meanwhile.
 */
class VideoScanTask implements Runnable {
    private final BoxVideoSelectActivity activity;

    VideoScanTask(BoxVideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long id = System.currentTimeMillis();
        ScanState.scanId = id;
        List<LocalVideo> videos = activity.scanner.scan(activity);
        if (ScanState.scanId == id && !activity.scanner.isStopped()) {
            activity.messageHandler.obtainMessage(SelectHandler.MSG_SCANNED, videos).sendToTarget();
        }
    }
}
