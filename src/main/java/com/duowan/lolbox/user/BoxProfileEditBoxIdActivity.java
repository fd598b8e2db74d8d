/*
 * Lets the user change their box id: the current value arrives in the MODITY_CONTENT extra, the
 * right action-bar button checks the trimmed text and sends it with UserClient.setHeiziId, and on
 * success it is returned to the caller as the new_box_id extra. isLoading blocks further
 * submissions while a request is pending. onCreate runs initView before initData and initListener
 * because both use the views it finds.
 */
package com.duowan.lolbox.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;

public class BoxProfileEditBoxIdActivity extends BoxBaseActivity implements
		View.OnClickListener {
	private BoxActionBar actionBar;
	private EditText nameEt;
	private ImageView inputClearIv;
	int type;
	/**
	 * Set just before the request and cleared first thing in the callback, whatever the outcome.
	 */
	private boolean isLoading = false;	//是否正在加载

	public static final String MOFIFY_TYPE = "modify_type";
	public static final String USER_YYUID = "yyuid";
	public static final String MODITY_CONTENT = "content";

	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findViewById(R.id.action_bar);
		nameEt = (EditText) findViewById(R.id.box_id_et);
		inputClearIv = (ImageView) findViewById(R.id.input_clear_iv);

	}

	@Override
	protected void initData() {
		String value = getIntent().getStringExtra(MODITY_CONTENT);
		if (value != null) {
			nameEt.setText(value);
			nameEt.setSelection(value.length());
		} 
		actionBar.setTitle("修改饭盒号");
	}

	@Override
	protected void initListener() {
		inputClearIv.setOnClickListener(this);
		actionBar.setOnTitleClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_profile_edit_box_id_activity);
		initView();
		initData();
		initListener();
	}
	
	/**
	 * 判断饭盒号是否符合规范 由字母，数字，-，_组成，长度6到20位
	 */
	private boolean isBoxIdMatch(String boxId){
		// \w matches ASCII letters, digits and underscore; e.g. "abc_12" (6 chars) passes, "abc12"
		// (5) fails, and "abc 123" fails on the space.
		String reg = "^[\\w-]{6,20}$";
		if(TextUtils.isEmpty(boxId) || !boxId.matches(reg)){
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish();
		} else if (v == actionBar.getRightView()) {
			// Trimmed before checking, so leading or trailing spaces never count toward the 6 to
			// 20 length.
			final String str = nameEt.getText().toString().trim();
			// A second tap while the first request is pending is ignored.
			if(isLoading){
				return;
			}
			if(isBoxIdMatch(str)){
				isLoading = true;
				UserClient.setHeiziId(str, new ImClient.ImCallback2<Boolean, String>() {
					
					@Override
					public void onCallback(Boolean value, String msg) {
						isLoading = false;
						if (value) {
							BoxToast.success("修改饭盒号成功");
							Intent intent = new Intent();
							intent.putExtra("new_box_id", str);
							setResult(RESULT_OK, intent);
							finish();
						} else if(!TextUtils.isEmpty(msg)){
							BoxToast.error(msg);
						} else {
							BoxToast.error("修改饭盒号失败");
						}
					}
				});
			}else{				
				BoxToast.error("你所输入的饭盒号不符合规范,请重新输入!");
			}
		} else if (v == inputClearIv) {
			nameEt.setText("");
		}
	}
}
