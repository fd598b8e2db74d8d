package com.duowan.bbs.widget;

import android.support.v4.view.ViewPager;

/** Told which page of a pager is shown. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
