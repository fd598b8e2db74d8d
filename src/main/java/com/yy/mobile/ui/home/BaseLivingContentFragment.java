/*
 * Base pager fragment whose two public methods look up the fragment tagged "TAG_LIVING_FRAGMENT"
 * in this fragment's FragmentManager. When that fragment is a LivingPagerFragment, they forward to
 * its setPopupNavData or showNavLayout; otherwise they do nothing.
 */
package com.yy.mobile.ui.home;

import android.support.v4.app.Fragment;

import com.yy.mobile.ui.widget.pager.PagerFragment;

/**
 * 基类
 */
public class BaseLivingContentFragment extends PagerFragment {
    public BaseLivingContentFragment() {

    }


    /**
     * 请求浮窗导航
     */
    public void showPopNavList() {
        Fragment pagerFragment = getFragmentManager().findFragmentByTag("TAG_LIVING_FRAGMENT");
        if (pagerFragment != null && pagerFragment instanceof LivingPagerFragment) {
            ( (LivingPagerFragment) pagerFragment ).setPopupNavData();
        }
    }

    /**
     * 切换浮窗
     */
    public void showGridNavLayout() {
        Fragment pagerFragment = getFragmentManager().findFragmentByTag("TAG_LIVING_FRAGMENT");
        if (pagerFragment != null && pagerFragment instanceof LivingPagerFragment) {
            ( (LivingPagerFragment) pagerFragment ).showNavLayout();
        }
    }
}
