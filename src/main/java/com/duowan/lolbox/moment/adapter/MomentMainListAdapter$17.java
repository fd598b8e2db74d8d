/*
 * Keeps the adapter's playingUrl and its animated play icon in step with audio playback events 605
 * (start), 606 (stop) and 608 (error). On start it records the url and animates the icon only when
 * the icon's tag equals that url. On stop and error it clears playingUrl and resets the icon
 * through MomentMainListAdapter.resetPlayingIcon; on error it also reports errCode through
 * StatReporter.
 */
package com.duowan.lolbox.moment.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.lolbox.utils.StatReporter;
import com.duowan.mobile.service.EventMethod;
import com.duowan.mobile.service.ServiceEventListener;

class MomentMainListAdapter$17 extends ServiceEventListener {
    final MomentMainListAdapter adapter;

    MomentMainListAdapter$17(MomentMainListAdapter momentMainListAdapter) {
        super();
        this.adapter = momentMainListAdapter;
    }

    @EventMethod(id=605)
    public void onStart(String url) {
        this.adapter.playingUrl = url;

        try {
            // A null url makes equals throw; the outer catch logs it, and playingUrl stays null.
            if((this.adapter.playingIconView != null) && (url.equals(this.adapter.playingIconView.getTag()))) {
                this.adapter.playingIconView.setImageResource(R.anim.animation_play_audio);

                try {
                    Drawable drawable = this.adapter.playingIconView.getDrawable();
                    if(drawable != null) {
                        // If the icon's drawable is not an AnimationDrawable, the cast throws and
                        // the inner catch logs it. playingUrl stays set.
                        AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
                        if((animationDrawable != null) && (!animationDrawable.isRunning())){
                            animationDrawable.start();
                        }
                    }
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    @EventMethod(id=606)
    public void onStop(String url) {
        this.adapter.playingUrl = null;
        DebugLog.log( "PLAY_STOP: " + url);
        MomentMainListAdapter.resetPlayingIcon(this.adapter.playingIconView);
    }

    @EventMethod(id=608)
    public void onError(String url, int errCode) {
        MomentMainListAdapter.resetPlayingIcon(this.adapter.playingIconView);
        this.adapter.playingUrl = null;
        StatReporter.getInstance().report(1, 0, this.adapter.playingUrl, "errCode: " + errCode);
    }
}
