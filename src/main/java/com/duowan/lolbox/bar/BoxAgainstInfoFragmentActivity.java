/*
 * Shows a tabbed pager of fragments from BoxAgainstInfoFragmentPaterAdapter under a title bar,
 * with a one-time guide image on top. The guide is visible while PreferenceService reports this as
 * the first open. Tapping the guide or pressing back hides it and clears that flag, so it does not
 * appear on later visits. Selecting the last tab records an analytics event.
 */
package com.duowan.lolbox.bar;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.adapter.BoxAgainstInfoFragmentPaterAdapter;
import com.duowan.lolbox.pagerview.TabPageIndicator;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

public class BoxAgainstInfoFragmentActivity extends BoxBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TitleView titleView;

    private TabPageIndicator tabPageIndicator;

    private ViewPager viewPager;

    private FragmentPagerAdapter adapter;
    private ImageView directionIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        // The layout is set inside initView rather than in onCreate, so initView must run before
        // initData, which uses the views found here.
        setContentView(R.layout.box_against_info_fragment_activity);
        titleView = (TitleView) findViewById(R.id.against_title_view);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.against_tabPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.against_viewPager);
        directionIv = (ImageView) findViewById(R.id.against_director_iv);
        directionIv.setOnClickListener(this);
        // The saved flag decides the guide's visibility on every launch; it stays true until the
        // user dismisses the guide once.
        boolean isFirstOpenNewAgainstInfo = PreferenceService.getInstance().getIsFirstOpenNewAgainstInfo();
        if (isFirstOpenNewAgainstInfo) {
            directionIv.setVisibility(View.VISIBLE);
        } else {
            directionIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        titleView.setTitle("摇一摇");
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new BoxAgainstInfoFragmentPaterAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The page listener is registered on the indicator after setViewPager binds it to the
        // pager, so page selections reach onPageSelected.
        tabPageIndicator.setViewPager(viewPager);
        tabPageIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        if (v == directionIv) {
            directionIv.setVisibility(View.GONE);
            PreferenceService.getInstance().setIsFirstOpenNewAgainstInfo(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the guide is showing, back only dismisses it and clears the first-open flag; a
        // second back press then leaves the screen.
        if (directionIv.isShown()) {
            directionIv.setVisibility(View.GONE);
            PreferenceService.getInstance().setIsFirstOpenNewAgainstInfo(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // The last tab is found from the adapter's count. For example, with 3 pages only position
        // 2 logs the event.
        if (pos == adapter.getCount() - 1) {
            MobclickAgent.onEvent(this, "shake_hero_stragy_tab_click");
        }
    }
}
