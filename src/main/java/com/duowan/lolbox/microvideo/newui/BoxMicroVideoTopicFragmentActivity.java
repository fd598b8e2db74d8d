/*
 * Shows the micro-video screen for one topic. On creation it reads the "topic" extra, titles the
 * action bar "#topic#" and puts a topic fragment into the container. The action bar's right view
 * starts hidden, and setActionBarRightView lets other code show it. Tapping that view sends
 * logged-out users to login and logged-in users to the recorder with the topic, at most once per 3
 * seconds. Analytics pause and resume calls follow the activity lifecycle.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.UserId;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

public class BoxMicroVideoTopicFragmentActivity extends FragmentActivity implements View.OnClickListener {
    
    private BoxActionBar actionBar;
    
    private String topicId;
    private String videoTopic;
    
    private long lastClickTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_micro_video_topic_fragment_activity);
        initView();
    }
    
    /**
     * Returns true when the last accepted click was under 3000 ms ago. Only accepted clicks move
     * lastClickTime, so repeated taps do not extend the window: with a click accepted at t=10000,
     * a tap at 12000 is rejected and a tap at 13000 is accepted.
     */
    private boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= 3000) {
            lastClickTime = curClickTime;    
        }else {
            flag = true;
        }
        return flag;
    }
    
    private void initView() {
        actionBar = (BoxActionBar) findViewById(R.id.title_ac);
        actionBar.setOnTitleClickListener(this);
        videoTopic = getIntent().getStringExtra("topic");
        actionBar.setTitle("#" + videoTopic + "#");
        BoxMicroVideoTopicFragmentNew3 fragment = BoxMicroVideoTopicFragmentNew3.newInstance(videoTopic);
        // The commit tolerates state loss, so a transaction made after state is saved is not
        // rejected with an exception.
        getSupportFragmentManager().beginTransaction().replace(R.id.indicator_viewpager_container_ll, fragment).commitAllowingStateLoss();
        setActionBarRightView(false);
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
    public void onClick(View v) {
        // Only the right view is handled; other views routed here are ignored.
        if (v == actionBar.getRightView()) {
            if (isLogin()) {
                if (!isFastClick()) {
                    ActivityNavigationUtil.toBoxQuickcamRecorderActivity(this, null, videoTopic);
                }
            } else {
                ActivityNavigationUtil.toLogin(this);
            }
        }
    }
    
    /**
     * A user counts as logged in only when the moment model holds a user id whose yyuid is at
     * least 1; a null id means logged out.
     */
    private boolean isLogin() {
        UserId userId = AppModel.getInstance().getMomentModel().getUserId();
        return userId != null && userId.yyuid >= 1;
    }

    public String getTopicId() {
        return topicId;
    }
    
    public void setActionBarRightView(boolean isShowJoin) {
        if (isShowJoin) {
            actionBar.getRightView().setVisibility(View.VISIBLE);
        } else {
            actionBar.getRightView().setVisibility(View.GONE);
        }
    }   
}
