/*
 * Lets the user rename a chat group. It receives the group id and current name by intent, shows a
 * live length counter, and on save sends the new name through GroupClient, returning it in the
 * "new_name" extra on success. Length is weighted, with wide characters counting double against a
 * 16-unit limit. An invalid id or an empty name closes the screen at once.
 */
package com.duowan.lolbox.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;

public class BoxGroupNameEditActivity extends Activity implements View.OnClickListener{
	private TitleView mTitleView;
	private TextView mNameLengthTv;
	private EditText mNameEditEt;
	private BoxLoadingDialog loadingDialog;
	private long groupId = 0;
	private String groupName = "";
	private String oldGroupName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_group_name_edit);
		// initListener runs before initData so that setting the current name fires the watcher,
		// and the counter shows that name's length from the start.
		initView();
		initListener();
		initData();
	}
	
	private void initView(){
		mTitleView = (TitleView) findViewById(R.id.title_tv);
		mNameLengthTv = (TextView) findViewById(R.id.box_group_card_name_length_tv);
		mNameEditEt = (EditText) findViewById(R.id.box_group_card_name_input_et);
	}
	
	private void initData(){
		mTitleView.setTitle("修改群名称");
		groupId = getIntent().getLongExtra("groupId", 0);
		groupName = getIntent().getStringExtra("groupName");
		// loadingDialog is created only for a valid group; the save path shows it without a null
		// check.
		if(groupId <=0 || TextUtils.isEmpty(groupName)){
			finish();
		}else{
			loadingDialog = new BoxLoadingDialog(this);
			oldGroupName = groupName;
			mNameEditEt.setText(oldGroupName);
		}
	}
	
	private void initListener(){
		mTitleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		mTitleView.addRightView("保存",this);
		findViewById(R.id.input_clear_iv).setOnClickListener(this);
		
		mNameEditEt.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
              }

            @Override
            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {
              }

            @Override
            public void afterTextChanged(Editable s) {
            	  // The counter turns red above 16 but input is not blocked, so the save button
            	  // checks the limit again.
            	  String inputStr = mNameEditEt.getText().toString();
            	  int inputLength = getLength(inputStr);
       			  mNameLengthTv.setText(inputLength+"/16");
       			  
            	  if(inputLength > 16){
            		  mNameLengthTv.setTextColor(getResources().getColor(R.color.red));
            	  }else{
            		  mNameLengthTv.setTextColor(getResources().getColor(R.color.lolbox_text_default_color));
            	  }
              }
            
            });
	}
	@Override
	public void onClick(View v) {
		if(v == mTitleView.getLeftView()){
			finish();
		}else if(v == mTitleView.getRightView()){
			String inputStr = mNameEditEt.getText().toString();
			int inputLength = getLength(inputStr);
			if(inputLength > 16){
				Toast.makeText(getApplicationContext(), "内容超出! ", Toast.LENGTH_SHORT).show();
			}else if(inputLength == 0){
				Toast.makeText(getApplicationContext(), "请输入内容！", Toast.LENGTH_SHORT).show();
			}else{
				 // Compares the trimmed input with the original name, so a change only in
				 // surrounding spaces closes the screen without a request. Otherwise the untrimmed
				 // text is both sent and returned.
				 if(inputStr.trim().equals(oldGroupName)){
		        	 finish();
		         }else{
		        	 loadingDialog.show("正在保存数据");
		     		 GroupClient.setGroupName(groupId, inputStr, new ImClient.ImCallback<Boolean>(){
		     			@Override
		     			public void onCallback(Boolean value) {
		     				// The dialog is dismissed before the result is checked; on failure the
		     				// screen stays open so the user can retry.
		     				loadingDialog.dismiss();
		     				if (value) {
		     					DuoWanToast.makeDuoWanSuccessToast(getApplicationContext(), "修改群名成功", Toast.LENGTH_SHORT).show();
		     					Intent data = new Intent();
		     					data.putExtra("new_name", inputStr);
		     					setResult(Activity.RESULT_OK, data);
		     					finish();
		     				} else {
		     					DuoWanToast.makeDuoWanErrorToast(getApplicationContext(), "修改群名失败", Toast.LENGTH_SHORT).show();
		     				}
		     			}
		     		});
		         }
			}
		}else if(v.getId() == R.id.input_clear_iv) {
		    // Clearing the text fires the watcher, which resets the counter to 0/16.
		    mNameEditEt.setText("");
		}
	}
	
	/**
	 * Calculation string length
	 */
	public static int getLength(String targetString) {
		// Null counts as 0. Surrounding whitespace is trimmed first, so a name made only of spaces
		// counts as 0 and is rejected as empty.
		if(targetString == null)
			return 0;
		targetString = targetString.trim();
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		/* 获取字段值的长度,中文占2个字符 */
		for (int i = 0; i < targetString.length(); i++) {
			/* 获取一个字符 */
			String temp = targetString.substring(i, i + 1);
			/* 判断是否为中文字符 */
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}
}
