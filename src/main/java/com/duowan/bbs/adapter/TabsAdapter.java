/*
 * Pages a ViewPager through fragments of one class while a TabHost shows a window of numbered
 * tabs, five at a time. getItem builds each fragment from a copy of args plus its "page" index.
 * onPageSelected recomputes pageGroupStart, relabels the tabs and selects the matching one.
 * onTabChanged recolors the tabs and moves the pager to pageGroupStart plus the tab index. The two
 * listeners call each other through setCurrentTab and setCurrentItem and share pageGroupStart,
 * which onPageSelected updates before it selects a tab.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.duowan.bbs.DrawableIds;

/**
 * Pager adapter that shows its pages in groups of five numbered tabs and keeps the tab host and the pager in sync.
 */
public class TabsAdapter
        extends FragmentStatePagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener
{

    static final String TAG = TabsAdapter.class.getSimpleName();

    private Context context;

    private TabHost tabHost;

    /**
     * Total page count of the pager, not the number of visible tabs.
     */
    private int tabCount;

    private Class fragmentClass;

    private Bundle args;

    /**
     * Zero-based index of the page shown by the first tab.
     */
    private int pageGroupStart;

    private ViewPager viewPager;

    protected TabsAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        // Each fragment gets its own bundle copy, so adding "page" leaves the shared args
        // unchanged.
        Bundle b = new Bundle(args);
        b.putInt("page", position);
        return Fragment.instantiate(context, fragmentClass.getName(), b);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public void onTabChanged(String tag) {
        int position = tabHost.getCurrentTab();
        tabHost.getCurrentTabView();
        int color = context.getResources().getColor(DrawableIds.colorUnselected);
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            // Each tab indicator is cast to TextView, so tabs must be built from TextViews.
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i);
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(this.context.getResources().getColor(DrawableIds.colorSelected));
            } else {
                tv.setTextColor(color);
            }
        }
        // Tab index is relative to the group: pageGroupStart 10 and tab 2 select page 12.
        viewPager.setCurrentItem(pageGroupStart + position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Descendant focus is blocked while tabs are relabelled and reselected, then restored.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Integer division rounds down to a multiple of five: position 12 gives 10.
        pageGroupStart = position / 5 * 5;
        // Pulls the last window back so it ends on the final page: tabCount 12, position 11 gives
        // 10, then 7, so tabs read 8 to 12.
        if (pageGroupStart + 5 > tabCount && pageGroupStart > 0) {
            pageGroupStart = tabCount - 5;
        }
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i);
            tv.setText(String.valueOf(pageGroupStart + i + 1));
        }
        // May fire onTabChanged, which asks the pager for the page it already shows.
        tabHost.setCurrentTab(position - pageGroupStart);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
