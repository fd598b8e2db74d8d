/*
 * Verifies an SMS code sent to a phone number passed in the intent, for either phone binding or an
 * exchange. On start it requests a code and runs a 60-second resend countdown on the main thread
 * Handler. Confirming posts the typed code to the check endpoint on a pool thread. A server code
 * of 1 finishes the activity with RESULT_OK and result "success", which the calling screen waits
 * for.
 */
package com.duowan.lolbox.ybstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.HTTPUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName: YbStoreMessageVerifyActivity
 * @Description: yb store msg(手机短信) 验证
 * 
 */
public class YbStoreMessageVerifyActivity extends BoxBaseActivity {
	/** 验证码发倒计时秒数 */
	public static final int VERIFY_COUNTDOWN_TIME = 60;
	/** 手机绑定校验 */
	public static final int VERIFY_TYPE_BIND = 0;
	/** 物品兑换操作 */
	public static final int VERIFY_TYPE_EXCHANGE = 1;
	/** 验证码发送请求地址 */
	private static final String URL_MSG_VERIFY_REQUEST = LolBoxApplication.HOST_WEBPD + "/index.php?r=sendcode/send";
	/** 验证码正确性校验请求地址 */
	private static final String URL_MSG_VERIFY_CHECK = LolBoxApplication.HOST_WEBPD +  "/index.php?r=sendcode/check";
	
	private long bindPhone;
	private int verifyType;
	/**
	 * Seconds left before a code can be resent. mHandler decrements it, and requestMessageVerify
	 * resets it to VERIFY_COUNTDOWN_TIME.
	 */
	private int countdownTime = VERIFY_COUNTDOWN_TIME;
	
	private BoxActionBar actionBar;
	private TextView msgVerifyTipsTv;
	private EditText msgVerifyInput;
	private TextView btnMsgVerifyConfirm;
	private TextView timeCountdown;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each message takes one second off and schedules the next one a second later.
			// Starting from 60, the first message shows "59 s". When the count reaches 0, no
			// further message is sent and the resend label turns clickable again.
			if(countdownTime == 0){
				timeCountdown.setEnabled(true);
				timeCountdown.setText("发送验证码");
			}else{
				countdownTime--;
				mHandler.sendEmptyMessageDelayed(0, 1000);
				timeCountdown.setText("重新发送 " + countdownTime + " s");
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_ybstore_message_verify_activity);
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown message so the Handler stops rescheduling itself after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.top_actionbar);
		msgVerifyTipsTv = (TextView) findView(R.id.msg_verify_tips);
		msgVerifyInput = (EditText) findView(R.id.msg_verify_input);
		timeCountdown = (TextView) findView(R.id.msg_verify_countdown);
		btnMsgVerifyConfirm = (TextView) findView(R.id.btn_msg_verify_confirm);
	}

	@Override
	protected void initData() {
		// A missing verify_type gives -1, which closes the screen with a parameter error.
		verifyType = getIntent().getIntExtra("verify_type", -1);
		bindPhone = getIntent().getLongExtra("bind_phone", 0);
		String strBindPhone = String.valueOf(bindPhone);
		if(verifyType == -1 || TextUtils.isEmpty(strBindPhone)){
			finish();
			BoxToast.error("参数出错");
		}else{
			// Masks the number after its first three digits. For example, 13812345678 is shown as
			// "138********", and a number of three digits or fewer is shown whole with the mask
			// appended.
			if(strBindPhone.length() > 3){
				strBindPhone = strBindPhone.substring(0, 3) + "********";
			}else{
				strBindPhone = strBindPhone.substring(0, strBindPhone.length()) + "********";
			}
			msgVerifyTipsTv.setText(String.format("我们已经给你的手机号码%s发送了一条验证短信", strBindPhone));
			if(verifyType == VERIFY_TYPE_BIND){
				actionBar.setTitle("填写验证码");
				btnMsgVerifyConfirm.setText("确认");
			}else if(verifyType == VERIFY_TYPE_EXCHANGE){
				actionBar.setTitle("兑换验证");
				btnMsgVerifyConfirm.setText("确认兑换");
			}
			// With no active network no code is requested and the countdown is not started; the
			// user can request one later by tapping the resend label.
			if(HttpCore.getInstance().isNetworkActive()){
				requestMessageVerify();
			}
			msgVerifyInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Confirm is enabled only while the input is non-empty.
					if(TextUtils.isEmpty(s.toString())){
						btnMsgVerifyConfirm.setEnabled(false);
					}else{
						btnMsgVerifyConfirm.setEnabled(true);
					}
				}
			});
		}
	}

	@Override
	protected void initListener() {
		actionBar.getLeftView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnMsgVerifyConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!HttpCore.getInstance().isNetworkActive()){
					BoxToast.error("当前无网络!");
					return;
				}
				// The HTTP check runs off the main thread; setResult and finish are called from
				// that pool thread.
				TaskExecutor.runInPoolThread(new Runnable() {
					@Override
					public void run() {
						try {
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("phone", String.valueOf(bindPhone));
							param.put("code", msgVerifyInput.getText().toString());
							String result = HTTPUtil.post(URL_MSG_VERIFY_CHECK, param, null);
							if(!TextUtils.isEmpty(result)){
								try {
									JSONObject json = new JSONObject(result);
									int retcode = json.getInt("code");
									// Code 1 returns "success" to the caller; -1 means a wrong
									// code and keeps the screen open for another try. Other codes,
									// an empty body or bad JSON fall through to the generic
									// failure toast. An IOException is only printed.
									if(retcode == 1){
										Intent intent = new Intent();
										intent.putExtra("result", "success");
										setResult(RESULT_OK, intent);
										finish();
										return;
									}else if(retcode == -1){
										BoxToast.error("验证码错误，请核对后再试!");
										return;
									}
									//验证失败
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							BoxToast.error("验证失败，请稍后再试");
							DWLogPrint.debug("result: " + result);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		timeCountdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!HttpCore.getInstance().isNetworkActive()){
					BoxToast.error("当前无网络!");
					return;
				}
				requestMessageVerify();
			}
		});
	}
	
	/**
	 * 请求短信验证
	 */
	private void requestMessageVerify(){
		// The countdown starts before the request is sent, and its result is only logged, so the
		// resend label stays locked for 60 seconds even if sending fails.
		countdownTime = VERIFY_COUNTDOWN_TIME;
		timeCountdown.setEnabled(false);
		mHandler.sendEmptyMessage(0);
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("phone", String.valueOf(bindPhone));
					String result = HTTPUtil.post(URL_MSG_VERIFY_REQUEST, param, null);
					DWLogPrint.debug("result: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
