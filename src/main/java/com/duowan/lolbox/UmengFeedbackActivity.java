/*
 * Feedback conversation screen built on the Umeng feedback activity, adding click handling to
 * views from that activity's layout.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.fb.ConversationActivity;

/**
 * 问题反馈
 */
@SuppressLint("NewApi")
public class UmengFeedbackActivity extends ConversationActivity{
	
	private static final String className = UmengFeedbackActivity.class.getSimpleName();
	private RelativeLayout versionEntry;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView versionHeadView = (TextView)findViewById(R.id.umeng_fb_conversation_version_vs);

		// The views are looked up after super.onCreate, which must already have set the layout
		// holding these ids; otherwise findViewById returns null and setting the listeners throws.
		backButton = (Button)findViewById(R.id.umeng_fb_back);
		versionEntry = (RelativeLayout)findViewById(R.id.umeng_fb_conversation_version_entry);
		// Tapping the version entry leaves feedback for the forum web view.
		versionEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityNavigationUtil.toLolWebviewForum(UmengFeedbackActivity.this);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}
	
	@Override 
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override 
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onRestart() { 
		super.onRestart();
	}

	
}
