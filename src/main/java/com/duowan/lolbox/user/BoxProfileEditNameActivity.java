/*
 * Edits either the user's own nickname or a remark name for another user, chosen by the
 * MOFIFY_TYPE extra. For a nickname, input passes through NameLengthFilter with a limit of 16, and
 * a non-blank result goes back to the caller as the editName extra with no network call. For a
 * remark name, the trimmed text is sent with UserClient.setAlias for the USER_YYUID extra, and
 * new_remark is returned only after the server reports success. Any other type value leaves the
 * title unset and the finish button without effect.
 */
package com.duowan.lolbox.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.NameLengthFilter;

public class BoxProfileEditNameActivity extends BoxBaseActivity implements
		View.OnClickListener {
	private BoxActionBar actionBar;
	private EditText nameEt;
	private TextView tipTv2;
	private ImageView inputClearIv;
	int type;

	public static final String MOFIFY_TYPE = "modify_type";
	public static final String ORIGAL_NICK_NAME = "origal_nick_name";
	public static final String USER_YYUID = "yyuid";
	public static final String MODITY_CONTENT = "content";
	public static final int MODIFY_TYPE_NICK_NAME = 1;
	public static final int MODIFY_TYPE_REMARK_NAME = 2;

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findViewById(R.id.action_bar);
		nameEt = (EditText) findViewById(R.id.name_et);
		tipTv2 = (TextView) findViewById(R.id.modify_tip_tv2);
		inputClearIv = (ImageView) findViewById(R.id.input_clear_iv);

	}

	@Override
	protected void initData() {
		String value = getIntent().getStringExtra(MODITY_CONTENT);
		if (value != null) {
			nameEt.setText(value);
			nameEt.setSelection(value.length());
		}
		// -1 when the extra is missing, which matches neither modify type.
		type = getIntent().getIntExtra(MOFIFY_TYPE, -1);
		String orignalNickName = getIntent().getStringExtra(ORIGAL_NICK_NAME);
		if (type == MODIFY_TYPE_NICK_NAME) {
			tipTv2.setVisibility(View.VISIBLE);
			tipTv2.setText(getString(R.string.boxProfile_editname_description));
			actionBar.setTitle("修改昵称");
			// setFilters replaces any input filters the field already had, leaving only the length
			// filter.
			InputFilter[] filters = {new NameLengthFilter(16,this)};
			nameEt.setFilters(filters);
			if (value != null) {
				nameEt.setHint(value);
			}
		}else if(type == MODIFY_TYPE_REMARK_NAME){
			tipTv2.setVisibility(View.GONE);
			// A missing or empty remark means none exists yet: the title says add and the other
			// user's nickname is offered as the hint.
			if(TextUtils.isEmpty(value)){				
				actionBar.setTitle("添加备注名");
				if(orignalNickName != null){
					nameEt.setHint(orignalNickName);
				}
			} else {
				actionBar.setTitle("修改备注名");
				if (value != null) {
					nameEt.setHint(value);
				}
			}
		}
	}

	@Override
	protected void initListener() {
		inputClearIv.setOnClickListener(this);
		actionBar.setOnTitleClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_profile_editname_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish();
		} else if (v == actionBar.getRightView()) {
			if(type == MODIFY_TYPE_NICK_NAME){ //修改昵称
				if(verifyUserInfo()){ //昵称合法后才能修改			
					Intent intent = new Intent();
					intent.putExtra("editName", ""+nameEt.getText().toString().trim());
					setResult(RESULT_OK, intent);
					finish();
				}
			}else if(type == MODIFY_TYPE_REMARK_NAME){ //修改备注名
				// Falls back to -1 when the extra is missing, and that value is sent unchanged.
				long yyuid = getIntent().getLongExtra(USER_YYUID, -1);
				final String str = nameEt.getText().toString().trim();
				// No blank check is made here, so an empty remark is sent as it is.
				UserClient.setAlias(yyuid, str, new ImClient.ImCallback2<Boolean, String>() {
					
					@Override
					public void onCallback(Boolean value, String msg) {
						if (value) {
							BoxToast.success("修改备注成功");
							Intent intent = new Intent();
							intent.putExtra("new_remark", str);
							setResult(RESULT_OK, intent);
							finish();
						} else if(!TextUtils.isEmpty(msg)){
							BoxToast.error(msg);
						} else {
							BoxToast.error("修改备注失败");
						}
					}
				});
			}
		} else if (v == inputClearIv) {
			nameEt.setText("");
		}
	}

	/**
	 * Whitespace-only text counts as empty: an OK-only alert is shown and false keeps the screen
	 * open.
	 */
	protected boolean verifyUserInfo() {
		if (nameEt.getText() == null || nameEt.getText().toString().trim().length() == 0) {
			BoxAlertDialog dialog = new BoxAlertDialog(this);
			dialog.setTitle(R.string.boxRegist_nickname_alert);
			dialog.setOnlyOkBtn(true);
			dialog.show();
			return false;
		}
		return true;
	}
}
