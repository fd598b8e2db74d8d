/*
 * Stops the audio view of the on-screen moment row that is playing a file when a stop notification
 * for that file's path arrives. The activity creates it as a field, registers it with
 * NotificationCenter for AudioManager in initListener and removes it in onDestroy. Each call reads
 * the activity's contentListView, so it must not run before initView has set that field.
 */
package com.duowan.lolbox.moment;

import android.text.TextUtils;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.mobile.notification.NotificationCenter;
import com.duowan.mobile.notification.NotificationObserver;

/**
 * 音频播放的事件.
 */
class MomentSomeoneAudioListener extends NotificationObserver {
	final MomentSomeoneListActivity2 activity;
	MomentSomeoneAudioListener(MomentSomeoneListActivity2 activity) {
		this.activity = activity;
	}
    
    @NotificationCenter.Subscribe(event = 2)
    public void onPlayStop(int errCode, String audioPath) {
        BoxMomentOuiAdapter.BoxMomentAudioContentHolder holder;
        BoxMomentOuiAdapter.PlayAudioRlTag audioTag;
        View child;
        int count = activity.contentListView.j().getChildCount();

        // Only the child views that exist now are scanned, so a row scrolled off screen is not
        // touched here.
        for (int i = 0; i < count; i++) {
            child = activity.contentListView.j().getChildAt(i);
            if (child.getId() == R.id.box_moment_oui_audio_item) {
                holder = (BoxMomentOuiAdapter.BoxMomentAudioContentHolder) child.getTag();
                if (holder.audioContentV.getTag() instanceof BoxMomentOuiAdapter.PlayAudioRlTag) {
                    audioTag = (BoxMomentOuiAdapter.PlayAudioRlTag) holder.audioContentV.getTag();
                    // A null or empty path matches no row, and the loop returns after the first
                    // matching row, so any later row with the same path is left as it is.
                    if (!TextUtils.isEmpty(audioPath) && audioPath.equals(audioTag.filePath)) {
                        audioTag.audioContentV.stop();
                        return;
                    }
                }
            }
        }

    }
}
