/*
 * Shows the pages of BoxFollowAndFansMainPagerAdaper in a ViewPager, with a BoxActionBar bound to
 * the pager. The intent extra EXTRA_TAB_INDEX picks the page shown first, and TAB_FOLLOW and
 * TAB_FANS name indices 0 and 1.
 */
package com.duowan.lolbox.follow;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.R;

public class BoxFollowAndFansMainActivity extends FragmentActivity {

    public static final String EXTRA_TAB_INDEX ="tab_index";
    public static final int TAB_FOLLOW = 0;
    public static final int TAB_FANS = 1;
    private BoxActionBar tab;
    private ViewPager viewPager;
    private BoxFollowAndFansMainPagerAdaper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_follow_fans_main_activity);
        tab = (BoxActionBar) findViewById(R.id.tab_title);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        adapter = new BoxFollowAndFansMainPagerAdaper(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tab.setViewPager(viewPager, null);
        // Defaults to TAB_FOLLOW (0) when the extra is absent. This local variable shadows the tab
        // field.
        int tab = getIntent().getIntExtra(EXTRA_TAB_INDEX, TAB_FOLLOW);
        viewPager.setCurrentItem(tab);
    }
    
}
