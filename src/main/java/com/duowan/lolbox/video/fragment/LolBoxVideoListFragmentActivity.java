/*
 * Hosts a single LolBoxVideoFragment, copying the launching Intent's tag, from, tagName, hero and
 * heroCnName extras into the fragment's argument Bundle before adding it to the layout container.
 * onCreate registers a CallbackHandler with VideoDownNotifyCenter events and onDestroy removes it.
 * Each event becomes one of three animations on a floating DownloadAnimView. Tapping that view
 * clears its red dot and opens the download manager. MobclickAgent is told of every pause and
 * resume.
 */
package com.duowan.lolbox.video.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.VideoDownNotifyCenter;
import com.duowan.lolbox.view.DownloadAnimView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频列表
 */
public class LolBoxVideoListFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The MessageHandler annotations route message 1 and message 2 into these methods, and both
     * end in setNotifyDownStateView. Message 1 always passes 1, whatever int it carries. Message 2
     * forwards its status only for 2, 3, 4, 5 or 7, so any other status leaves the view unchanged.
     */
    private CallbackHandler videoDownCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1)
        public void onVideoDownFinished(int messageType, DownEntity downEntity) {
            setNotifyDownStateView(1);
        }
        @EventNotifyCenter.MessageHandler(message = 2)
        public void onVideoDownStateChange(int status, DownEntity downEntity) {
            if (status == 2) {
                setNotifyDownStateView(status);
            } else if (status == 4 || status == 3 || status == 5) {
                setNotifyDownStateView(status);
            } else if (status == 7) {
                setNotifyDownStateView(status);
            }
        }
    };
    private DownloadAnimView downAnimView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any Throwable during setup is printed and swallowed. The activity then stays open with
        // only the steps that ran before the throw, which is why setNotifyDownStateView checks
        // downAnimView for null.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.video_fragment_layout);
            LolBoxVideoFragment fragment = LolBoxVideoFragment.newInstance("");
            // The put calls assume newInstance already attached an argument Bundle. Extras missing
            // from the Intent are stored as null strings.
            Bundle args = fragment.getArguments();
            args.putString("tag", getIntent().getStringExtra("tag"));
            args.putString("from", getIntent().getStringExtra("from"));
            args.putString("tagName", getIntent().getStringExtra("tagName"));
            args.putString("hero", getIntent().getStringExtra("hero"));
            args.putString("heroCnName", getIntent().getStringExtra("heroCnName"));
            // commitAllowingStateLoss lets the add go through even after state was saved,
            // accepting that this transaction may not be restored.
            getSupportFragmentManager().beginTransaction().add(R.id.video_fragment_layout_ll, fragment).commitAllowingStateLoss();
            
            // The return value is discarded and only the call matters; it runs before the callback
            // is registered on that class.
            VideoDownNotifyCenter.getInstance();
            EventNotifyCenter.add(VideoDownNotifyCenter.class, videoDownCallback);
            
            downAnimView = new DownloadAnimView(this);
            downAnimView.attachToRoot(this);
            downAnimView.setOnClickListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a handler that
        // updates this activity's views.
        EventNotifyCenter.remove(videoDownCallback);
        super.onDestroy();
    }
    
    /**
     * Status 2 or 7 starts the animation, 1 shows the finished one, and anything else, which here
     * means 3, 4 or 5, shows the stop/pause/error one.
     */
    private void setNotifyDownStateView(int status) {
        if (downAnimView != null) {
            if (status == 2 || status == 7) {
                downAnimView.setStartDownloadAnim();
            } else if (status == 1) {
                downAnimView.setFinishDownloadAnim();
            } else {
                downAnimView.setStopPauseErrorDownloadAnim();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // Identity comparison: only the DownloadAnimView instance created in onCreate matches.
        if (v == downAnimView) {
            downAnimView.setDownRedDot(false);
            ActivityNavigationUtil.toDownloadMainTabActivity(LolBoxVideoListFragmentActivity.this);
        }
    }
}
