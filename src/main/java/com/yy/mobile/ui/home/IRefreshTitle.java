/*
 * Single-method callback handed a TopicDetailFragment.FeatureBannerHolder to refresh a title from.
 */
package com.yy.mobile.ui.home;

import com.yy.mobile.ui.home.navto.TopicDetailFragment;

public interface IRefreshTitle {
    void refreshTitle(TopicDetailFragment.FeatureBannerHolder holder);
}
