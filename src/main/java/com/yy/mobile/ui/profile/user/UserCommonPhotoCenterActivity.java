/*
 * Opens the user photo gallery screen: onCreate sets the gallery layout, then initTitle adds a
 * back button that finishes the activity and sets the screen title, and initView looks up the
 * gallery list and its create and upload buttons.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.garvato.yylive.R;

public class UserCommonPhotoCenterActivity extends BaseActivity {

	
	// 标题栏
	private SimpleTitleBar mTitleBar;
	// 主界面
	private PullToRefreshListView mMainGalleryList;

	private Button mUploadBtn;


	private View mOperatorView;
	private Button mCreateGalleryBtn;
	private TextView mUploadProgress;
	
	private StatusLayout mLayout; // 顶层状态布局
	private TextView mEmptyViewTips;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_new_userinfo_gallery);
		// Both init methods use findViewById, so they must run after setContentView.
		initTitle();
		initView();
	}

	
	public void initTitle() {
		mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		mTitleBar.setLeftBtn(R.drawable.icon_nav_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mTitleBar.setTitlte(getResources().getString(
				R.string.str_userinfo_gallery_name));
	}
	
	
	public void initView() {
		// The views are only looked up here; no adapter or click handler is attached in this
		// class.
		mMainGalleryList = (PullToRefreshListView) findViewById(R.id.anchor_gallery_main_list);
		mCreateGalleryBtn = (Button) findViewById(R.id.anchor_gallery_main_create_gallery);
		mUploadBtn = (Button) findViewById(R.id.anchor_gallery_main_upload_picture);
	}

}
