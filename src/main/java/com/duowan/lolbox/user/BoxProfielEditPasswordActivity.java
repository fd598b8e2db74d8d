/*
 * Screen with old, new and confirm password fields under a title bar whose back and finish buttons
 * both simply close the activity; the field contents are never read.
 */
package com.duowan.lolbox.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.TitleView;

public class BoxProfielEditPasswordActivity extends Activity implements
		View.OnClickListener {
	private TitleView titleTv;
	private EditText oldPasswordEt;
	private EditText passwordEt;
	private EditText confirmpasswordEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_profile_editpassword_activity);
		titleTv = (TitleView) findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.boxProfile_editname_title));
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleTv.addRightView(R.drawable.box_icon_finish, this);

		oldPasswordEt = (EditText) findViewById(R.id.old_password_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		confirmpasswordEt = (EditText) findViewById(R.id.confirm_password_et);
	}

	@Override
	public void onClick(View v) {
		// Both title-bar buttons were registered with this listener in onCreate, so the clicked
		// view is matched by identity.
		if (v == titleTv.getLeftView()) {
			this.finish();
		} else if (v == titleTv.getRightView()) {
			finish();
		}
	}

}
