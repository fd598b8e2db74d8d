/*
 * Stops the detail activity's volume animation when the audio player reports that playback of the
 * moment's audio file has ended.
 */
package com.duowan.lolbox.moment;

import com.duowan.lolbox.StorageManager;
import com.duowan.lolbox.utils.FileNameUtils;
import com.duowan.mobile.core.NotificationCenter;
import com.duowan.mobile.core.NotificationObserver;

import java.io.File;

class PlayerListener extends NotificationObserver {
    final BoxMomentOuiDetailActivity activity;

    PlayerListener(BoxMomentOuiDetailActivity activity){
        this.activity=activity;
    }
    @NotificationCenter.Observe(id = 606)
    public void onPlayerStop(String filePath) {
        // Rebuilds the moment's path in the audio directory with the .aud suffix and compares it
        // with the stopped file.
        if (null != StorageManager.getInstance().getAudioDir()) {
            // 播放结束的广播
            String path = StorageManager.getInstance().getAudioDir() + File.separator
                    + FileNameUtils.getInstance().toFileName(activity.moment.targetUrl) + ".aud";
            if (null != activity.volAnimView && path.equals(filePath)) {
                activity.volAnimView.stop();
            }
        }
    }
}
