package com.duowan.bbs.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.ForumGridAdapter;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.VersionChecker;
import com.umeng.analytics.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Home grid screen; data is loaded on a background thread under a progress dialog.
 */
public class Index extends BaseActivity {

	private ViewGroup rootView;

	private GridView gridView;

	// 用于Home界面的GridView
	private ForumGridAdapter gridAdapter;

	AppContext appContext;

	private ImageView refreshButton;
	
	private AdapterView.OnItemClickListener itemClickListener = new IndexItemClickListener(this);
	
	ArrayList items = new ArrayList();

	private List loadedItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = (AppContext) getApplication();

		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, StringIds.network_not_connected, Toast.LENGTH_SHORT).show();
		}

		// Login info is set up before the first load so the data request can use it.
		appContext.initLoginInfo();

		setContentView(LayoutIds.home);

		refreshButton = (ImageView) findViewById(ViewIds.refresh);
		refreshButton.setOnClickListener(new IndexRefreshClickListener(this));

		loadData();

		// 检查升级
		VersionChecker.getInstance().checkUpdate(this, false);
	}

	/**
	 * The callback receives the dialog so it can dismiss it when loading ends.
	 */
	final void loadData() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在读取中请稍候.....");
		dialog.show();
		IndexLoadCallback callback = new IndexLoadCallback(this, dialog);
		new IndexLoadThread(this, callback).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the whole app instead of just closing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityFinishListener.exitApp((Context) this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override
	public void onResume() {
		super.onResume();

		// rootView is never assigned in this class, so this call needs it set elsewhere first.
		gridView = (GridView) rootView.findViewById(ViewIds.home_grid);
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(itemClickListener);

		a_2.b(this);
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */

	@Override
	public void onPause() {
		super.onPause();
		a_2.a(this);
	}
}
