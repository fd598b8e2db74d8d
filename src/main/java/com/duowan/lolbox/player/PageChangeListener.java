package com.duowan.lolbox.player;

import android.view.View;

import com.duowan.lolbox.view.OnTabSelectedListener;

/**
 * Adding a player to keep belongs to the kept players' tab (0): its button shows only there.
 */
class PageChangeListener implements OnTabSelectedListener {

  private final PlayerMainActivity activity;

  PageChangeListener(PlayerMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabSelected(int position) {
    activity.tabTitle.getSecondaryButton().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
  }
}
