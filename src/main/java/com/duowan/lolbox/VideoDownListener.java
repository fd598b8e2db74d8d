/*
 * Refreshes the tool tab's badges when VideoDownloadService posts message 1. The id and entity are
 * not read; filterItems asks the download manager directly.
 */
package com.duowan.lolbox;

import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

class VideoDownListener extends ServiceListener {
    
    VideoDownListener(LolBoxToolMainActivity act) {
        this.activity = act;
    }
    final LolBoxToolMainActivity activity;
    
    @ReceiveMessage(message = 1)
    public void onVideoDownFinished(int id, DownEntity sDown) {
        activity.refreshBadges();
    }


}
