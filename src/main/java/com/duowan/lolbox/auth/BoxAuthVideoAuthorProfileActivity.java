/*
 * Collects the video author applicant's personal details and starts
 * BoxAuthUploadLocalVideoActivity with them as Intent extras. The EXTRA_ keys defined here are the
 * ones later steps copy forward. next trims each field and stops at the first required one that is
 * empty, showing a single toast; the other-account field is optional and no field is checked
 * beyond emptiness. The right action bar view asks for confirmation, then posts
 * BoxAuthVideoAuthorFinishEvent, and this and the other registered flow screens respond by
 * finishing.
 */
package com.duowan.lolbox.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthVideoAuthorFinishEvent;

import de.greenrobot.event.EventBus;

/**
 * 视频原创作者认证-个人资料
 */
public class BoxAuthVideoAuthorProfileActivity extends BoxBaseActivity implements OnClickListener {

	private BoxActionBar actionBar;
	private TextView nextTv;
	/**昵称 */
	private EditText nickNameEt;
	/** 真实姓名 */
	private EditText authorNameEt;
	/** 身份证号 */
	private EditText idEt;
	/** 移动电话 */
	private EditText mobileEt;
	/** qq */
	private EditText qqEt;
	/** 微信号 */
	private EditText weixinEt;
	/** 其他账号 */
	private EditText otherEt;
	/**
	 * BoxAuthUploadLocalVideoActivity and BoxAuthVideoAuthorApplyActivity read and resend these
	 * keys by reference. Changing a value here therefore changes it for the whole flow at once.
	 */
	public static final String EXTRA_NICK_NAME = "extra_nick_name";
	public static final String EXTRA_AUTHOR_NAME = "extra_author_name";
	public static final String EXTRA_IDENTITY_ID = "extra_identity_id";
	public static final String EXTRA_MOBILE = "extra_mobile";
	public static final String EXTRA_QQ = "extra_qq";
	public static final String EXTRA_WEIXIN = "extra_weixin";
	public static final String EXTRA_OTHER_ACCOUNT = "extra_other_account";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.box_auth_video_author_profile_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Lets confirming the quit dialog here or on a later step close this screen as well.
	 */
	public void onEventMainThread(BoxAuthVideoAuthorFinishEvent event) {
		finish();
	}
	
	@Override
	protected void initView() {
		nickNameEt = (EditText) findView(R.id.nick_name_et);
		authorNameEt = (EditText) findView(R.id.author_name_et);
		idEt = (EditText) findView(R.id.author_id_et);
		mobileEt = (EditText) findView(R.id.author_mobile_number_et);
		qqEt = (EditText) findView(R.id.author_qq_number_et);
		weixinEt = (EditText) findView(R.id.author_weixin_number_et);
		otherEt = (EditText) findView(R.id.author_other_number_et);
		actionBar = (BoxActionBar) findView(R.id.action_bar);
		nextTv = (TextView) findView(R.id.box_next_tv);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		nextTv.setOnClickListener(this);
		actionBar.setOnTitleClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==actionBar.getLeftView()){
			finish();
		}else 
		if(v==actionBar.getRightView()){
			BoxAlertDialog dialog = new  BoxAlertDialog(this);
			dialog.setTitle("确定要退出申请吗?");
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only which 0 confirms; any other choice does nothing in this handler.
					if(which==0){
						// Posting reaches every registered flow screen, including this one, before
						// the explicit finish below.
						EventBus.getDefault().post(new BoxAuthVideoAuthorFinishEvent());
						dialog.dismiss();
						finish();
					}
				}
			});
			dialog.show();
		}
		else if(v==nextTv){
			next();
		}
	}

	/**
	 * Checks run in field order: nickname, real name, ID number, mobile, QQ, WeChat. With both QQ
	 * and WeChat blank, only the QQ toast appears. Input made only of spaces counts as empty after
	 * trim.
	 */
	private void next() {
		String nickName = nickNameEt.getText().toString().trim();
		String authorName = authorNameEt.getText().toString().trim();
		String id = idEt.getText().toString().trim();
		String mobile = mobileEt.getText().toString().trim();
		String qq = qqEt.getText().toString().trim();
		String weixin = weixinEt.getText().toString().trim();
		if(nickName.isEmpty()){
			BoxToast.error("网络昵称不能为空");
		}else if(authorName.isEmpty()){
			BoxToast.error("真实姓名不能为空");
		}else if(id.isEmpty()){
			BoxToast.error("身份证号不能为空");
		}else if(mobile.isEmpty()){
			BoxToast.error("手机号码不能为空");
		}else if(qq.isEmpty()){
			BoxToast.error("QQ号不能为空");
		}else if(weixin.isEmpty()){
			BoxToast.error("微信号不能为空");
		}else {
			// This screen does not finish here, so it stays on the back stack until back is
			// pressed or the finish event arrives.
			Intent intent = new Intent(BoxAuthVideoAuthorProfileActivity.this, BoxAuthUploadLocalVideoActivity.class);
			intent.putExtra(EXTRA_NICK_NAME, nickName);
			intent.putExtra(EXTRA_AUTHOR_NAME, authorName);
			intent.putExtra(EXTRA_IDENTITY_ID, id);
			intent.putExtra(EXTRA_MOBILE, mobile);
			intent.putExtra(EXTRA_QQ, qq);
			intent.putExtra(EXTRA_WEIXIN, weixin);
			// The other-account value is always sent, as an empty string when the field is blank.
			intent.putExtra(EXTRA_OTHER_ACCOUNT, otherEt.getText().toString().trim());
			startActivity(intent);
		}
	}

}
