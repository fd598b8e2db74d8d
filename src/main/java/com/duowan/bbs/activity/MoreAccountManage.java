package com.duowan.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * Lists saved accounts and lets the user add, remove or switch between them.
 */
public class MoreAccountManage extends BaseActivity {

	ListView accountList;

	private Context context;

	private AccountAdapter accountAdapter;

	private AccountManager accountManager;

	AppContext appContext;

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
			ActivityFinishListener.showLoginDialog((Context) this);
		}
	}

	/**
	 * If reading fails, the previous list is kept and still bound to a new adapter.
	 */
	private void loadAccounts() {
		try {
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
		// A successful child result marks the login as changed so other screens refresh, then the
		// list is rebuilt.
		if (resultCode == RESULT_OK) {
			AppContext.loginChanged = true;

			loadAccounts();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager is closed only after the activity is destroyed, so it stays usable for the
		// activity's whole life.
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

}
