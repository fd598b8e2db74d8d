/*
 * Shows the recording instructions for the video author application and hands the applicant on to
 * BoxAuthMediaRecordActivity. setSpanString builds the instruction line from a lead phrase in
 * normal style followed by a quoted sentence in bold. The next button forwards auth type 8, every
 * profile extra and the uploaded video address received from BoxAuthUploadLocalVideoActivity.
 * Between onCreate and onDestroy it listens for BoxAuthVideoAuthorFinishEvent, so quitting from
 * another step also closes it.
 */
package com.duowan.lolbox.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthVideoAuthorFinishEvent;

import de.greenrobot.event.EventBus;

/**
 * 提交视频原创作者资料
 */
public class BoxAuthVideoAuthorApplyActivity extends BoxBaseActivity implements OnClickListener {

	private BoxActionBar actionBar;
	private TextView nextTv;
	private TextView contentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.box_auth_video_author_apply_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register in onCreate, so the bus stops holding this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Runs when the user confirms quitting on the profile or upload step.
	 */
	public void onEventMainThread(BoxAuthVideoAuthorFinishEvent event) {
		finish();
	}

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.action_bar);
		nextTv = (TextView) findView(R.id.box_apply_tv);
		contentTv = (TextView) findView(R.id.box_auth_content_tv);
	}

	@Override
	protected void initData() {
		contentTv.setText(setSpanString());
	}
	private SpannableStringBuilder setSpanString(){
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String one = "2、视频中需要说出我是";
		builder.append(one);
		// start is the builder length after the lead text, i.e. where the quote begins. The lead
		// "2、视频中需要说出我是" is 11 characters, so start is 11 and end is 11 plus the quote's length.
		int start = builder.length();
		String center = "“XXX（饭盒昵称）,申请多玩饭盒原创作者认证”";
		int end = start+center.length();
		builder.append(center);
		// Spans are attached after both appends, so their offsets fall inside the finished text.
		builder.setSpan(new TextAppearanceSpan(this, R.style.style_tv_normal), 0,start-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new TextAppearanceSpan(this, R.style.style_tv_bold), start,end-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
		nextTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish();
		} else if (v == nextTv) {
			Intent intent = new Intent(BoxAuthVideoAuthorApplyActivity.this, BoxAuthMediaRecordActivity.class);
			Intent in = getIntent();
			// 8 is the auth type that the result and success screens title as the original author
			// certification.
			intent.putExtra("extra_auth_type", 8);
			// Each profile extra is read from this activity's Intent and resent under the same
			// key, so the recording step gets the full set.
			intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_NICK_NAME, in.getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_NICK_NAME));
			intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_AUTHOR_NAME, in.getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_AUTHOR_NAME));
			intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_IDENTITY_ID, in.getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_IDENTITY_ID));
			intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_MOBILE, in.getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_MOBILE));
			intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_QQ, in.getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_QQ));
			intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_WEIXIN, in.getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_WEIXIN));
			intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_OTHER_ACCOUNT, in.getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_OTHER_ACCOUNT));
			// Also reads the uploaded video address under BoxAuthUploadLocalVideoActivity's key,
			// which that screen puts on the Intent that starts this one.
			intent.putExtra(BoxAuthUploadLocalVideoActivity.EXTRA_LOCAL_VIDEO_URI, in.getStringExtra(BoxAuthUploadLocalVideoActivity.EXTRA_LOCAL_VIDEO_URI));
			startActivity(intent);
		}
	}
}
