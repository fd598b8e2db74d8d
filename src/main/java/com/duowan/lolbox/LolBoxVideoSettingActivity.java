/*
 * Video settings menu with two rows: one logs an analytics event and opens the download manager,
 * the other opens the download settings. Views and listeners are set up directly in onCreate, so
 * the initView, initData and initListener hooks are left empty.
 */
package com.duowan.lolbox;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频设置界面
 */
public class LolBoxVideoSettingActivity extends BoxBaseActivity implements View.OnClickListener{
    private BoxActionBar titleTv;

    private RelativeLayout videoDownManagerRl;
    private RelativeLayout videoDownSettingRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_setting_video_activity);

        titleTv = (BoxActionBar) findViewById(R.id.title_tv);

        videoDownManagerRl = (RelativeLayout) findViewById(R.id.video_down_manager_rl);
        videoDownManagerRl.setOnClickListener(this);

        videoDownSettingRl = (RelativeLayout) findViewById(R.id.video_down_setting_rl);
        videoDownSettingRl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Branches compare the clicked view by identity; the action bar's left view closes this
        // screen.
        if (v == titleTv.getLeftView()) {
            finish();
        } else if (v == videoDownManagerRl) {
        	// Only the download manager row records an analytics event.
        	MobclickAgent.onEvent(this, "video_download_manager_open");
            ActivityNavigationUtil.toDownloadMainTabActivity(this);
        } else if (v == videoDownSettingRl) {
            ActivityNavigationUtil.toDownlaodSettingActivity(this);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
