/*
 * Congratulates the user after approval and shows their avatar. initData chooses the action bar
 * title, greeting and message from the "extra_auth_type" Intent value, mapping 5, 1–3, 4 and 8 to
 * four text sets. Any other type leaves all three texts empty. The avatar comes from ImClient's
 * cached profile and is skipped when that profile or its base record is null. The only interaction
 * is the left action bar view, which closes the screen.
 */
package com.duowan.lolbox.auth;

import MDW.UserBase;
import MDW.UserProfile;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

/**
 * 审核成功, 获得对应的称号
 */
public class BoxAuthSucessActivity extends BoxBaseActivity implements OnClickListener {

	private BoxActionBar actinBar;
	private AvatarView avatarView;
	private TextView authTypeTv;
	private TextView authContentTv;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_auth_sucess_activity);
		initView();
		initData();
		initListener();
	}
	

	@Override
	protected void initView() {
		actinBar = (BoxActionBar) findView(R.id.box_auth_sucess_action_bar);
		avatarView = (AvatarView) findView(R.id.box_auth_sucess_avatar_view);
		authTypeTv = (TextView) findView(R.id.box_auth_sucess_type_tv);
		authContentTv = (TextView) findView(R.id.box_auth_sucess_content_tv);
	}

	@Override
	protected void initData() {
		// Defaults to 5 when the extra is missing, which gives the girl certification texts.
		type = getIntent().getIntExtra("extra_auth_type", 5);
		String title = "";
		String authTypeStr = "";
		String authContent = "";
		if(type == 5){
			title = "妹子认证";
			authTypeStr = "Hi, 妹子!";
			authContent = "妹子认证称号已获得";
		}else if(type == 1 || type == 2 || type == 3){
			title = "明星认证";
			authTypeStr = "Hi, 明星!";
			authContent = "明星认证称号已获得";
		}else if(type == 4){
			title = "大神认证";
			authTypeStr = "Hi, 大神!";
			authContent = "大神认证称号已获得";
		}else if(type == 8){
			title = "原创作者认证";
			authTypeStr = "Hi, 原创作者!";
			authContent = "原创作者认证称号已获得";
		}
		actinBar.setTitle(title);
		authTypeTv.setText(authTypeStr);
		authContentTv.setText(authContent);
		
		UserProfile userProfile = ImClient.getUserProfile();
		if (userProfile != null && userProfile.tUserBase != null) {
			UserBase tUserBase = userProfile.tUserBase;
			// Icon, auth badge, level and frame are passed together so AvatarView can draw the
			// whole avatar in one call.
			avatarView.setIcon(tUserBase.sIconUrl, tUserBase.iAuthType, tUserBase.sAuthIconUrl, tUserBase.iLevel,
					tUserBase.sFrameIconUrl);
		}
	}

	@Override
	protected void initListener() {
		actinBar.setOnTitleClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==actinBar.getLeftView()){
			finish();
		}
	}
}
