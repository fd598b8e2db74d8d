/*
 * Shows the outcome of a certification application, using a result code, an optional message and
 * an auth type from the launching Intent. initData sets the action bar title from the auth type (5
 * or 8) and the headline from the result code. It also shows the reapply link only for failed or
 * missing records. Tapping reapply restarts the flow at BoxAuthProtocolActivity with the auth type
 * mapped to 5 or 8, then closes this screen. Between onCreate and onDestroy the activity is
 * registered on the default EventBus, so either finish event also closes it.
 */
package com.duowan.lolbox.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthGirlAuthFinishEvent;
import com.duowan.lolbox.event.BoxAuthVideoAuthorFinishEvent;

import de.greenrobot.event.EventBus;

/**
 * 认证申请成功、失败、正在申请页面
 */
public class BoxAuthResultActivity extends BoxBaseActivity implements OnClickListener {

	/**
	 * Holds one of the RESULT_ codes below. When the extra is absent, initData treats the result
	 * as RESULT_SUCESSED.
	 */
	public static final String EXTRA_RESULT_TYPE = "extra_result_type";// 结果类型
	/** 没有申请记录 */
	public static final int RESULT_NO_RECORD = -1;
	/** 申请中  */
	public static final int RESULT_APPLY_FOR_ING = 0;
	/** 申请成功 */
	public static final int RESULT_SUCESSED = 1;
	/** 申请失败 */
	public static final int RESULT_FAIL = 2;

	/**
	 * Free text shown in the content view. When it is empty or absent, the layout's own text
	 * stays.
	 */
	public static final String EXTRA_RESULT_INFO = "extra_result_info";// 结果信息
	private BoxActionBar actionBar;
	private TextView authResultTitle;
	private TextView authResultContent;
	private TextView authAgainTv;
	private int resultType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.box_auth_result_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate. Without it, the default bus keeps a reference
		// to this finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.box_auth_protocol_action_bar);
		authResultTitle = (TextView) findView(R.id.box_auth_title_tv);
		authResultContent = (TextView) findView(R.id.box_auth_result_tv);
		authAgainTv = (TextView) findView(R.id.box_auth_appley_again_tv);
	}

	/**
	 * BoxAuthVideoAuthorFinishEvent is posted when the user confirms leaving the video author
	 * flow. Both handlers only close this screen, on the main thread.
	 */
	public void onEventMainThread(BoxAuthVideoAuthorFinishEvent event){
		finish();
	}
	public void onEventMainThread(BoxAuthGirlAuthFinishEvent event){
		finish();
	}
	@Override
	protected void initData() {
		resultType = getIntent().getIntExtra(EXTRA_RESULT_TYPE, RESULT_SUCESSED);
		String info = getIntent().getStringExtra(EXTRA_RESULT_INFO);
		// Missing extra defaults to 5. Only 5 and 8 get a title here; any other value keeps the
		// layout's title.
		int authType = getIntent().getIntExtra("extra_auth_type", 5);
		if(5==authType){
			actionBar.setTitle("妹子认证");
		}else if(8==authType){
			actionBar.setTitle("原创作者认证");
		}
		// 失败、无记录显示重新申请
		if (resultType == RESULT_FAIL || resultType == RESULT_NO_RECORD) {
			authAgainTv.setVisibility(View.VISIBLE);
		} else {
			authAgainTv.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(info)) {
			authResultContent.setText(info);
		}
		// RESULT_SUCESSED and RESULT_NO_RECORD both end with an empty headline. Only the fail and
		// in-progress codes get text.
		String title = "";
		if (resultType == RESULT_SUCESSED) {
			title = "";
		} else if (resultType == RESULT_FAIL) {
			title = "申请失败";
		} else if (resultType == RESULT_APPLY_FOR_ING) {
			title = "申请中";
		}
		authResultTitle.setText(title);
	}

	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
		authAgainTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == authAgainTv) {
			Intent intent = new Intent(BoxAuthResultActivity.this, BoxAuthProtocolActivity.class);
			// Any type other than 5, for example 4, is sent on as 8, so reapplying always restarts
			// one of the two flows this page titles.
			int authType = getIntent().getIntExtra("extra_auth_type", 5);
			if(authType == 5){
				intent.putExtra("extra_auth_type", 5);
			}else{
				intent.putExtra("extra_auth_type", 8);
			}
			startActivity(intent);
			// Closing here means that backing out of the protocol page does not return to this
			// outdated result.
			finish();
		} else if (v == actionBar.getLeftView()) {
			finish();
		}
	}

}
