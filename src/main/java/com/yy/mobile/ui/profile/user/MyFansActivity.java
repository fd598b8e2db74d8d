/*
 * Hosts the fan list for the user id passed in the UID extra, and titles the screen by whether
 * that id is the signed-in user.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.yylive.R;

public class MyFansActivity extends BaseActivity {
	public static final String UID = "uid";
	private SimpleTitleBar titleBar;
	private long uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		// -1 marks a missing extra; in that case no fragment is added below, and only the title
		// bar shows.
		uid = getIntent().getLongExtra(UID, -1);
		
		setContentView(R.layout.activity_myfans_layout);

		titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		// The title depends on whether the passed uid equals the signed-in user id.
		if(uid==CoreFactory.getCore(IAuthCore.class).getUserId()){
			titleBar.setTitlte("\u6211\u7684\u7c89\u4e1d");
		}else{
			titleBar.setTitlte("TA\u7684\u7c89\u4e1d");
		}
		
		titleBar.setBg(0xffffffff);

		titleBar.setLeftBtn(R.drawable.icon_nav_back,
				OnClickLis);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (uid!=-1) {
			UserFansListFragment userFansListFragment=UserFansListFragment.instance(uid);
			fragmentTransaction.replace(R.id.fragment_container, userFansListFragment);
			fragmentTransaction.commit();
		}
		
	}
	/**
	 * Back-button listener that finishes this activity.
	 */
	View.OnClickListener OnClickLis = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
