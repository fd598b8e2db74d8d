/*
 * Holds the views of one hot-music row and updates them from music core events whose music id
 * matches holderId. Download progress hides the image and shows a round progress bar with a
 * percentage, a failed download brings the image back, and a stop resets the play icon. The
 * constructor registers the holder with CoreManager, and removeClient unregisters it so the holder
 * stops receiving events. The view fields are package-visible and are used directly by the event
 * handlers.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.widget.RoundProgressbarWithProgress;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileliveMusicClient;
import com.garvato.yylive.R;

public class HotMusicHolder {
    /**
     * Time in milliseconds of the last progress update shown, set by
     * onDownloadMusicProgressImmediately and read by the event handler to throttle updates.
     */
    private long timeFlag;
    Template mTemplate;
    String holderId;
    ImageView img;
    TextView mDownLoadProgress;
    RoundProgressbarWithProgress roundProgressbarWithProgress;
    RelativeLayout mRlDownloadProgress;
    TextView songTitle;
    TextView singerName;
    RelativeLayout musicControl;

    public HotMusicHolder(Template template) {
        CoreManager.addClient(this);
        mTemplate = template;
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onDownloadMusicProgress(String musicId, int progress) {
        // Events for other songs are ignored, so each holder reacts only to its own music id.
        if (!holderId.equals(musicId)) {
            return;
        }
        // Progress events within 1000 ms of the last shown update are dropped. For example, with
        // the last update at 5000, events at 5400 and 5999 are skipped and one at 6000 is shown.
        // Calling the immediate method directly skips this check.
        if (System.currentTimeMillis() - timeFlag >= 1000) {
            onDownloadMusicProgressImmediately(progress);
        }
    }

    public void onDownloadMusicProgressImmediately(int progress) {
        timeFlag = System.currentTimeMillis();

        img.setVisibility(View.GONE);
        mRlDownloadProgress.setVisibility(View.VISIBLE);
        roundProgressbarWithProgress.setProgress(progress);
        mDownLoadProgress.setText(progress + "%");
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onDownloadMusicFailed(String musicId) {
        if (!holderId.equals(musicId)) {
            return;
        }
        img.setVisibility(View.VISIBLE);
        mRlDownloadProgress.setVisibility(View.GONE);
    }

    @CoreEvent(coreClientClass = IMobileliveMusicClient.class)
    public void onMusicStop(String musicId) {
        MLog.debug(this, "onMusicStop called");
        if (!holderId.equals(musicId)) {
            return;
        }
        img.setVisibility(View.VISIBLE);

        img.setImageResource(R.drawable.selector_anchor_play_music);
    }


    public void removeClient() {
        CoreManager.removeClient(this);
    }
}
