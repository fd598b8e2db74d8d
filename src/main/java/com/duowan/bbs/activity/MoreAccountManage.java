/*
 * Manages the user's accounts. It lists the accounts kept by AccountManager and lets the user add
 * one through the login dialog, switch to a tapped account, or remove the logged-in one. Each
 * change sets AppContext.loginChanged and reloads the list; switching also returns RESULT_OK and
 * closes. A user who is not logged in is offered the login dialog at once. The AccountManager
 * opened in onCreate is closed in onDestroy.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.AccountAdapter;
import com.duowan.bbs.common.AccountManager;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

public class MoreAccountManage extends BaseActivity {

	ListView accountList;

	private Context context;

	private AccountAdapter accountAdapter;

	private AccountManager accountManager;

	AppContext appContext;

	/**
	 * Starts empty, so the adapter has a list even when reading the accounts fails.
	 */
	private List accounts = new ArrayList();

	private RelativeLayout emptyLayout;

	Button removeAccountButton;

	Button addAccountButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.account_manage);

		appContext = (AppContext) getApplication();

		a_2.a();
		a_2.a(this, "MoreAccountManage");
		
		context = this;
		accountManager = new AccountManager(context);
		accountList = (ListView) findViewById(ViewIds.account_list);

		emptyLayout = (RelativeLayout) findViewById(ViewIds.account_empty);
		
		addAccountButton = (Button) findViewById(ViewIds.account_add);
		removeAccountButton = (Button) findViewById(ViewIds.account_remove);

		findViewById(ViewIds.back).setOnClickListener(ActivityFinishListener.finishListener(this));
		emptyLayout.setOnClickListener(new AccountEmptyClickListener(this));
		addAccountButton.setOnClickListener(new AccountAddClickListener(this));
		removeAccountButton.setOnClickListener(new AccountRemoveClickListener(this));
		accountList.setOnItemClickListener(new AccountItemClickListener(this));

		loadAccounts();

		if (!appContext.isLogin()) {
			ActivityFinishListener.showLoginDialog(this);
		}
	}

	private void loadAccounts() {
		try {
			// On an exception the previous list is kept, and the adapter is rebuilt with it.
			accounts = accountManager.getAccounts();
		} catch (Exception e) {
			e.printStackTrace();
		}
		accountAdapter = new AccountAdapter(this, accounts, LayoutIds.account_manage_item);
		accountList.setAdapter(accountAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from a launched screen flags the login change and refreshes the list.
		if (resultCode == RESULT_OK) {
			AppContext.loginChanged = true;

			loadAccounts();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		accountManager.close();
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	
	@Override
	public void onResume(){
		super.onResume();
		a_2.b(this);
	}
	
	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	
	@Override
	public void onPause(){
		super.onPause();
		a_2.a(this);
	}

	/** With no account kept yet, a tap logs in. */
	static class AccountEmptyClickListener implements View.OnClickListener {
		private final MoreAccountManage activity;

		AccountEmptyClickListener(MoreAccountManage activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ActivityFinishListener.showLoginDialog(activity);
		}
	}

	/**
	 * Adding an account does the same as tapping the empty area.
	 */
	static class AccountAddClickListener extends AccountEmptyClickListener {
		AccountAddClickListener(MoreAccountManage activity) {
			super(activity);
		}
	}

	/** Logs the current user out and forgets the account. */
	static class AccountRemoveClickListener implements View.OnClickListener {
		private final MoreAccountManage activity;

		AccountRemoveClickListener(MoreAccountManage activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			int uid = activity.appContext.getLoginUid();
			// With no one logged in (uid 0), there is nothing to remove.
			if (uid == 0) {
				return;
			}
			// Removed from the kept accounts before logout, while the uid is still known.
			activity.accountManager.remove(uid);
			activity.appContext.logout();
			AppContext.loginChanged = true;
			activity.loadAccounts();
		}
	}

	/** Switches to the account tapped. */
	static class AccountItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final MoreAccountManage activity;

		AccountItemClickListener(MoreAccountManage activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
			// position indexes accounts, the same list the adapter was built with.
			activity.appContext.saveUser((com.duowan.bbs.bean.User) activity.accounts.get(position));
			AppContext.loginChanged = true;
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
