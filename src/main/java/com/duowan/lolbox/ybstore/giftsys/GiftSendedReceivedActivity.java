/*
 * Hosts two gift-list fragments in one container and swaps them from the action bar menu. initView
 * creates both fragments once and shows the received list first. buildMenu gives the items ids 0
 * (received) and 1 (sent), and onMenuItemClick uses curr to skip a reselection or else remove one
 * fragment and add the other. A click on the action bar's right view opens the charm ranking page
 * in a web view activity.
 */
package com.duowan.lolbox.ybstore.giftsys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxActionBar.MenuBuilder;
import com.duowan.boxbase.widget.BoxActionBar.MenuFactory;
import com.duowan.boxbase.widget.BoxActionBar.OnMenuItemClickListener;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.R;

/**
 * 礼物界面，通过菜单切换"收到的礼物"和"发送的礼物"列表
 */
public class GiftSendedReceivedActivity extends BoxBaseFragmentActivity implements MenuFactory, OnClickListener, OnMenuItemClickListener {
	private BoxActionBar actionBar;
	private GiftSendedFragment giftSendedFragment;
	private GiftReceivedFragment giftReceivedFragment;
	/**
	 * This starts at 0 because initView adds the received fragment first, and it must stay in step
	 * with whichever fragment is attached.
	 */
	private int curr = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_received_sended_list);
		initView();
		initData();
		initListener();

	}

	/**
	 * 初始化界面组件
	 */
	@Override
	public void initView() {
		actionBar = (BoxActionBar)findView(R.id.title_view);
		actionBar.getTitleView().setText("收到的礼物");
		
		giftReceivedFragment = GiftReceivedFragment.newInstance();
		giftSendedFragment = GiftSendedFragment.newInstance();
		// commitAllowingStateLoss lets the commit go ahead even after state is saved, but the
		// change is then lost if the activity is restored from that state.
		getSupportFragmentManager().beginTransaction()
        .add(R.id.gift_received_sended_fragment, giftReceivedFragment)
        .commitAllowingStateLoss();	
		
	}


	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

	}


	@Override
	public void initListener() {
		actionBar.setMenu(this,this);
		actionBar.setOnTitleClickListener(this);

	}

	@Override
	public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
		if (curr == item.id) {
			return;
		}
        curr = item.id;
		if (item.id == 0) {
			getSupportFragmentManager().beginTransaction().remove(giftSendedFragment).commitAllowingStateLoss();
			// Remove and add go in separate transactions, and removing first frees the container
			// for the other fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.gift_received_sended_fragment, giftReceivedFragment).commitAllowingStateLoss();
		} else if (item.id == 1) {
			getSupportFragmentManager().beginTransaction().remove(giftReceivedFragment).commitAllowingStateLoss();
			// Re-adding the sent fragment runs its onCreateView again, which reloads its list from
			// page -1.
			getSupportFragmentManager().beginTransaction().add(R.id.gift_received_sended_fragment, giftSendedFragment).commitAllowingStateLoss();
		}		
	}

	@Override
	public void onClick(View v) {
		if(v == actionBar.getRightView()){
			Intent viewIntent = new Intent(this, LolBoxDuoWanWebViewActivity.class);
			// The page address is HOST_WEBPD with the fixed path appended.
			viewIntent.putExtra("page", LolBoxApplication.HOST_WEBPD+"/worldr");
			viewIntent.putExtra("title", "魅力排行榜");
			startActivity(viewIntent);
		}
	}

   @Override
	public void buildMenu(BoxActionBar actionBar, MenuBuilder builder) {
	   // The first argument is the id that onMenuItemClick compares with curr.
	   builder.add(0, 0, "收到的礼物");
	   builder.add(1, 0, "发送的礼物");
	}
}
