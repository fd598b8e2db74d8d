/*
 * Runs the device video query on the calling thread and keeps volatile flags that other threads
 * can read. scanning is true while the query runs, and stopped is set by stopScan.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Context;

import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the device's videos (QueryManager.queryLocalVideos); stopScan drops the running scan's result.
 */
class LocalVideoScanner {
    private volatile boolean scanning;
    private volatile boolean stopped;

    List<LocalVideo> scan(Context context) {
        scanning = true;
        // Reset at the start of every scan, so a stopScan made before scan begins has no effect.
        stopped = false;
        try {
            List<LocalVideo> videos = QueryManager.queryLocalVideos(context, null);
            // A stop that arrives during the query turns its result into an empty list.
            return stopped ? new ArrayList<LocalVideo>() : videos;
        } finally {
            scanning = false;
        }
    }

    boolean isScanning() {
        return scanning;
    }

    boolean isStopped() {
        return stopped;
    }

    void stopScan() {
        stopped = true;
    }
}
