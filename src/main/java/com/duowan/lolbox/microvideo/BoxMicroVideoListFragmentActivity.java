/*
 * Hosts one micro-video list fragment under a title bar. It reads the menu and an optional tag
 * from the intent and creates the fragment with style 2; when a tag exists, the tag becomes the
 * page title and is added to the fragment's arguments. The left title button closes the screen,
 * and the right one opens posting or, without a login, the login page. Umeng analytics is told of
 * each resume and pause.
 */
package com.duowan.lolbox.microvideo;

import MDW.UserId;
import MDW.VideoMenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;
import com.duowan.lolbox.model.ModelManager;

/**
 * 微视频列表
 */
public class BoxMicroVideoListFragmentActivity extends FragmentActivity implements  View.OnClickListener{
	private TitleView titleView;
	private VideoMenu videoMenu;
	private String videoTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any throwable during setup is printed and swallowed.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.box_micro_video_list_fragment_activity);
			
			titleView = (TitleView) findViewById(R.id.title_tv);
			titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
			titleView.addRightView(R.drawable.micro_video_post_video, this);
			titleView.setTitle("小视频");
			
			videoMenu = (VideoMenu) getIntent().getSerializableExtra("VIDEO_MENU");
			videoTag = getIntent().getStringExtra("KEY_VIDEO_TAG");
			
			BoxMicroVideoListFragment f = BoxMicroVideoListFragment.newInstance(videoMenu,2);
			if (!TextUtils.isEmpty(videoTag)) {
				titleView.setTitle(videoTag);
				// Added to the arguments before the commit, so the fragment's onCreate reads it.
				f.getArguments().putString("KEY_VIDEO_TAG", videoTag);
			}
			// Added only on first creation; after recreation the fragment manager restores the
			// existing fragment.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.video_fragment_layout_ll, f).commitAllowingStateLoss();
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			finish();
		} else if (v == titleView.getRightView()) {
			ModelManager.getInstance().refresh();
			UserId user = VideoLayoutUtils.getLoginUser();
			// A yyuid below 1, such as 0, is treated as not logged in.
			if (user != null && user.yyuid >= 1) {
				IntentRouter.openPost(this);
			} else {
				IntentRouter.openLogin(this);
			}
		}
		
	}
	
}
