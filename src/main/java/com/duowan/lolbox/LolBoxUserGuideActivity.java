/*
 * Shows a single guide layout whose content area is the only tap target; a tap clears the
 * first-start flag in PreferenceService, opens the launch screen and finishes this activity.
 */
package com.duowan.lolbox;

import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

/**
 * 引导页界面
 */
public class LolBoxUserGuideActivity extends BoxBaseActivity implements View.OnClickListener {
    private View contentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener, because initListener sets a click listener on the
        // contentLayout that initView looks up.
        initView();
        initListener();
        initData();
    }

    @Override
    public void onClick(View v) {
        PreferenceService.getInstance().setIsFirstStartForV3(false);
        ActivityNavigationUtil.toLaunch(LolBoxUserGuideActivity.this);
        finish();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.box_guide1_activity);
        contentLayout = findViewById(R.id.content_rl);

    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initListener() {
        contentLayout.setOnClickListener(this);

    }


}
