/*
 * Shows two swipeable pages, the store at index 0 and the wallet at index 1, under a BoxActionBar,
 * opening on the page given by the "tab_index" intent extra. initListener registers
 * callbackHandler with EventNotifyCenter under this class as key, and onDestroy removes it. Events
 * posted under that key update the cached bound QQ and phone numbers or ask the wallet page to
 * reload its balances. A click on the action bar's right view opens UserFinanceInfoActivity with
 * those numbers and the wallet balance, or goes to login when no user id is set.
 */
package com.duowan.lolbox.ybstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;

public class UserWalletAndYbStoreActivity extends BoxBaseFragmentActivity implements View.OnClickListener{
    /**
     * Stay 0 until setBindQQPhone or a MSG_UPDATE_BINDED_QQ_PHONE event sets them, and are passed
     * on as extras in onClick.
     */
    public long lBindQq = 0;
    public long lBindPhone = 0;
    /**
     * Written by the tab-change listener and by the "tab_index" extra in initData.
     */
    private int currTabIndex = TAB_STORE;
	ViewPager viewPager = null;
	BoxActionBar actionBar = null;
    public static final int TAB_STORE = 0;
    public static final int TAB_WALLET = 1;
    public static final int MSG_UPDATE_BINDED_QQ_PHONE = 0;
    public static final int MSG_UPDATE_HEZI_TICKET_YB = 1;
    public static final int MSG_REFRESH_USER_BALANCE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_wallet_and_ybstore);
		// initView must run first, because initData and initListener dereference viewPager and
		// actionBar.
		initView();
		initData();
		initListener();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Unregisters so that events posted after destruction no longer reach this instance's
        // handlers.
        EventNotifyCenter.remove(callbackHandler);
	}
	
	@Override
	public void initView() {
	    viewPager = (ViewPager)findViewById(R.id.wallet_ybstore_viewpager);
	    actionBar = (BoxActionBar)findViewById(R.id.tab_title);
	}
	
	@Override
	public void initData() {
        fragmentPagerAdapter = new WalletYbStorePageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        actionBar.setViewPager(viewPager, new BoxActionBar.OnTabChangeListener() {
            @Override
            public void onTabChange(BoxActionBar actionBar, int position) {
            	DWLogPrint.debug("Tab: "+ position);
            	currTabIndex = position;
            }
        });
        // A missing extra falls back to TAB_STORE; the value is used directly as a pager index.
        currTabIndex = getIntent().getIntExtra("tab_index", TAB_STORE);
        viewPager.setCurrentItem(currTabIndex);
	}

	@Override
	public void initListener() {
        EventNotifyCenter.add(UserWalletAndYbStoreActivity.class, callbackHandler);
        actionBar.setOnTitleClickListener(this);
	}
	
	/**
	 * A positive YY uid counts as logged in, while 0 or a negative uid does not.
	 */
	private boolean isLogin() {
        return ImClient.getYYuid() > 0;
    }
	
	/**
	 * Stores the numbers, then broadcasts them, so any handler registered under this class,
	 * including this activity's own bindedQqAndPhone, receives the same pair.
	 */
	public void setBindQQPhone(long qq, long phone) {
	    lBindPhone = phone;
	    lBindQq = qq;
	    EventNotifyCenter.notifyEvent(UserWalletAndYbStoreActivity.class, MSG_UPDATE_BINDED_QQ_PHONE,lBindQq,lBindPhone);
	}

    WalletYbStorePageAdapter fragmentPagerAdapter;
    
    /**
     * Builds both fragments up front and serves them by index, so the TAB_STORE and TAB_WALLET
     * constants must match the order of fgs and titles.
     */
    class WalletYbStorePageAdapter extends FragmentPagerAdapter {
        UserWalletFragment userWalletFragment = new UserWalletFragment();
        private Fragment[] fgs = new Fragment[] {
                new YbStoreFragment(),
                userWalletFragment
        };
        private String[] titles = new String[] {"商城","钱包"};

        public WalletYbStorePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fgs[position];
        }

        @Override
        public int getCount() {
            return fgs.length;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            // When the FragmentManager restores an existing fragment instead of calling getItem,
            // this swaps the array entry and userWalletFragment to the instance actually shown,
            // which updateUserBalance and onClick then use.
            fgs[position] = f;
            if (f instanceof UserWalletFragment) {
                userWalletFragment = (UserWalletFragment) f;
            }
            return f;
        }
    }
    
	/**
	 * Each annotated method runs when a matching message id is posted under
	 * UserWalletAndYbStoreActivity.class; the parameters receive the notifyEvent arguments in
	 * order.
	 */
	CallbackHandler callbackHandler = new CallbackHandler() {
        
        @EventNotifyCenter.MessageHandler(message = MSG_UPDATE_BINDED_QQ_PHONE)
        public void bindedQqAndPhone(long lBindQq,long lBindPhone) {
            UserWalletAndYbStoreActivity.this.lBindQq = lBindQq;
            UserWalletAndYbStoreActivity.this.lBindPhone = lBindPhone;
        }
        
        @EventNotifyCenter.MessageHandler(message = MSG_REFRESH_USER_BALANCE)
        public void updateUserBalance() {
            DWLogPrint.debug("收到广播，刷新用户资产。");
            // Re-runs the wallet's network load on whichever wallet instance the adapter last
            // attached.
            fragmentPagerAdapter.userWalletFragment.updateBalance();
        }
    };
    
    @Override
    public void onClick(View v) {
        if(v == actionBar.getRightView()) {
        	if(isLogin()) {
        		Intent intent = new Intent(getApplicationContext(), UserFinanceInfoActivity.class);
        		intent.putExtra("bind_phone", lBindPhone);
        		intent.putExtra("bind_qq", lBindQq);
        		// Still 0 if the wallet's balance response has not arrived yet.
        		intent.putExtra("yb_amount", fragmentPagerAdapter.userWalletFragment.iYbBalance);
        		startActivity(intent);
        	}else {
        		ActivityNavigationUtil.toLogin(this);
        	}
        }
    }
}
