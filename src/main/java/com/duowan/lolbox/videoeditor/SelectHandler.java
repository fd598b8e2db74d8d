/*
 * Main-looper handler for the video picker. MSG_SCANNED replaces the shown list with a scan's
 * result and shows a toast when it is empty. The adapter's select message opens the clip picker
 * with the tapped video as VIDEO_INFO, unless the video is too short.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.duowan.lolbox.videoeditor.adapter.VideoSelectAdapter;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import java.util.List;

/**
 * The video picker's main-thread handler: shows a scan's result, and opens a tapped video (5 s or
 * longer) in the clip picker.
 */
class SelectHandler extends Handler {
    static final int MSG_SCANNED = 0;

    private final BoxVideoSelectActivity activity;

    SelectHandler(BoxVideoSelectActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SCANNED) {
            activity.videos.clear();
            // msg.obj is cast without a check; the sender must put a List of LocalVideo there.
            activity.videos.addAll((List<LocalVideo>) msg.obj);
            activity.adapter.notifyDataSetChanged();
            if (activity.videos.isEmpty()) {
                Toast.makeText(activity, "本地暂无视频!", Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == VideoSelectAdapter.MSG_SELECT) {
            LocalVideo video = (LocalVideo) msg.obj;
            // Integer division truncates the duration, so 4999 gives 4 and is refused while 5000
            // gives 5 and passes.
            if (video.duration / 1000L < 5L) {
                Toast.makeText(activity, "视频长度小于5秒，无法上传!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(activity, BoxVideoInterceptActivity.class);
            intent.putExtra(BoxVideoInterceptActivity.VIDEO_INFO, video);
            activity.startActivity(intent);
        }
    }
}
