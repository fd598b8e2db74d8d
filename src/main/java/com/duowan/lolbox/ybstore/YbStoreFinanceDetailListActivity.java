/*
 * Hosts a two-page ViewPager under a BoxActionBar titled 元宝明细. Each page is a
 * YbStoreFinanceDetailListFragment built by FinanceDetailPageAdapter from a type code. The
 * intent's EXTRA_DETAIL_TYPE picks the page shown first, defaulting to page 0, and tab changes
 * from the action bar move the pager to the matching page.
 */
package com.duowan.lolbox.ybstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;

public class YbStoreFinanceDetailListActivity extends BoxBaseFragmentActivity implements View.OnClickListener, BoxActionBar.OnTabChangeListener {

    /**
     * Read as a page index, not a fragment type code: 0 opens the 元宝 page and 1 opens the 饭盒券
     * page.
     */
    public static final String EXTRA_DETAIL_TYPE = "detail_type";
    public static final int DETAIL_TYPE_YUANBAO = 0;

    private BoxActionBar tabTitleView;
    private FinanceDetailPageAdapter financeDetailPageAdapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybstore_finance_detail_list);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        tabTitleView = (BoxActionBar) findViewById(R.id.tab_title);
        viewPager = (ViewPager) findViewById(R.id.ybstore_finance_detail_viewpager);
        tabTitleView.setTitle("元宝明细");
    }

    @Override
    public void initData() {
        financeDetailPageAdapter = new FinanceDetailPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(financeDetailPageAdapter);
        // With only two pages, a limit of 1 keeps the other page's fragment alive, so switching
        // tabs does not rebuild it.
        viewPager.setOffscreenPageLimit(1);
        // Without the extra it falls back to DETAIL_TYPE_YUANBAO, which is page 0.
        int detailType = getIntent().getIntExtra(EXTRA_DETAIL_TYPE, DETAIL_TYPE_YUANBAO);
        viewPager.setCurrentItem(detailType);
        tabTitleView.setViewPager(viewPager, this);

    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
        if( view == tabTitleView.getLeftView() ) {
            finish();
        }
    }

    @Override
    public void onTabChange(BoxActionBar actionBar, int tabIndex) {
        // Index 0 selects the first page and any other index selects the second.
        if( tabIndex == 0 ) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    class FinanceDetailPageAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = { "元宝", "饭盒券" };
        /**
         * Position 0 builds the fragment with type 1 and position 1 with type 2. getCount uses
         * TYPES alone, so TITLES must have at least as many entries.
         */
        private final int[] TYPES = { 1, 2 };

        public FinanceDetailPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return YbStoreFinanceDetailListFragment.newInstance(TYPES[position]);
        }

        @Override
        public int getCount() {
            return TYPES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

    }

}
