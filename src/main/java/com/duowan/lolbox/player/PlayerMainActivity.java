/*
 * Hosts the player section as a ViewPager of fragments supplied by PlayerMainPagerAdaper, with a
 * TabTitleView that follows the pager through a PageChangeListener built with this activity. This
 * activity is the click listener for both title buttons and tells them apart in onClick: the
 * secondary one opens the add-favourite screen for a result, the primary one opens the player
 * search web page.
 */
package com.duowan.lolbox.player;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.LolBoxAddFocusActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.player.adapter.PlayerMainPagerAdaper;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.view.TabTitleView;

/**
 * 战绩的主Activity，里面分为收藏列表和绑定列表两个Fragment
 */
public class PlayerMainActivity extends BaseTabSubActivity implements View.OnClickListener {

  TabTitleView tabTitle;
  ViewPager pager;
  PlayerMainPagerAdaper pagerAdapter;
   

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_lol_player_main_content);

    // findViewById works only after setContentView above has inflated the layout.
    tabTitle = (TabTitleView) findViewById(R.id.player_tab_title);
    // 显示按钮
    tabTitle.setSecondaryButton(R.drawable.mw_news_refresh_btn_selector, this);
    tabTitle.setPrimaryButton(R.drawable.mw_news_main_search_btn_selector, this);
    
    pager = (ViewPager) findViewById(R.id.player_main_view_pager);
    pagerAdapter = new PlayerMainPagerAdaper(getSupportFragmentManager());
    pager.setAdapter(pagerAdapter);

    // Linking the tab title must come after setAdapter, because the pager's pages come from the
    // adapter.
    tabTitle.setupWithViewPager(pager, new PageChangeListener(this));
  }
 // 处理点击事件
@Override
public void onClick(View v) {
	// Buttons are matched by identity against the views the title returns, since both buttons
	// share this listener.
	if(v == tabTitle.getSecondaryButton()){
		final Intent addIntent = new Intent(getApplication(), LolBoxAddFocusActivity.class);
		addIntent.putExtra("from", "Focus");
		// Started for a result with request code 1 and the same "from" extra the favourites
		// fragment uses.
		startActivityForResult(addIntent, 1);
	}else if(v == tabTitle.getPrimaryButton()){
		 String playerSearchHtml5 = LolBoxApplication.getInstance().getWebHost()
			        + "/phone/playerSearch20.php";

			    Navigator.openWebPage(this, playerSearchHtml5, getString(R.string.lol_player_search_title));
	}
}
}
