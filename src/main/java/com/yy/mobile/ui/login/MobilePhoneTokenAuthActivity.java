/*
 * Runs a login step where the user types a mobile-token code and sends it to the auth core for
 * verification, with links to other verification strategies the core reports as available.
 * onCreate wires the views: each edit re-evaluates the confirm button through changeButtonState,
 * and confirm submits the text under STRATEGY_MOBTOKEN. Results arrive later through overridden
 * BaseActivity callbacks: success finishes the screen, a session-ending failure logs out and shows
 * an error dialog, and a mobile-token error with one specific code clears the input and shows the
 * hint. Leaving by back logs out only when the mobile token is the primary strategy.
 */
package com.yy.mobile.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.DynamicAuth;
import com.garvato.core.auth.IAuthClient;
import com.garvato.yylive.R;

/**
 * 
 * 手机动态口令Activity
 *
 */
public class MobilePhoneTokenAuthActivity extends BaseActivity {

	private static final String TAG = MobilePhoneTokenAuthActivity.class.getSimpleName().toString();
	private SimpleTitleBar mTitleBar;
	private TextView mInputErrorHint;
	private TextView mConfirmBtn;
	private EditText mInputToken;

	private View mGoToSmsVerification;
	private View mOtherVerificationArea;
	private View mGoToHWTokenVerification;

	private DialogManager mDialogManager;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MLog.info(TAG, "onCreate()");

		setContentView(R.layout.layout_mobile_phone_auth_activity);

		mTitleBar = (SimpleTitleBar) findViewById(R.id.mobile_phone_auth_token_title_bar);
		mInputErrorHint = (TextView) findViewById(R.id.mobile_phone_auth_token_error_hint_text);
		mConfirmBtn = (TextView) findViewById(R.id.mobile_phone_auth_token_confirm_btn);
		mInputToken = (EditText) findViewById(R.id.mobile_phone_auth_token_edit_text);

		mGoToSmsVerification = findViewById(R.id.mobile_phone_auth_go_to_sms);
		mGoToHWTokenVerification = findViewById(R.id.mobile_phone_auth_go_to_hw_token);

		mOtherVerificationArea = findViewById(R.id.mobile_phone_auth_other_verification_area);

		// Kept for onTouchEvent, which uses it without a null check, so it must be assigned here
		// before any touch arrives.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);


		mTitleBar.setTitlte("安全验证");

		mTitleBar.setLeftBtn(R.drawable.icon_nav_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Logout happens only when the mobile token is the primary strategy;
						// otherwise the screen just closes with no logout call. onKeyDown applies
						// the same rule to the hardware back key.
						if(CoreManager.getAuthCore().isPrimaryVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)){
							CoreManager.getAuthCore().logout();
						}

						finish();
					}
				});

		mInputToken.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int newText, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changeButtonState();
			}
		});

		// SMS-down wins over SMS-up: if the core offers both, the shared SMS link opens the
		// down-verification screen and the SMS-up branch never runs.
		if (CoreManager.getAuthCore().hasVerifyStrategy(
				DynamicAuth.STRATEGY_SMS_DOWN)) {
			mOtherVerificationArea.setVisibility(View.VISIBLE);

			mGoToSmsVerification.setVisibility(View.VISIBLE);
			mGoToSmsVerification
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							MLog.info(TAG,
									"mGoToSmsVerification clicked toSMSDownVerificationActivity");
							NavigationUtils
									.toSMSDownVerificationActivity(MobilePhoneTokenAuthActivity.this);
						}
					});


		}else if (CoreManager.getAuthCore().hasVerifyStrategy(
				DynamicAuth.STRATEGY_SMS_UP)) {
			mOtherVerificationArea.setVisibility(View.VISIBLE);

			mGoToSmsVerification.setVisibility(View.VISIBLE);
			mGoToSmsVerification
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							MLog.info(TAG,
									"mGoToSmsVerification clicked toSMSUpVerificationActivity");
							NavigationUtils.toSMSUpVerificationActivity(
									MobilePhoneTokenAuthActivity.this
							);
						}
					});
		}

		// Checked on its own rather than as part of the SMS chain, so the hardware-token link can
		// appear next to the SMS link; either one makes the other-verification area visible.
		if (CoreManager.getAuthCore().hasVerifyStrategy(
				DynamicAuth.STRATEGY_HWTOKEN)) {
			mOtherVerificationArea.setVisibility(View.VISIBLE);

			mGoToHWTokenVerification.setVisibility(View.VISIBLE);

			// Created only in this branch, so mDialogManager stays null when the hardware-token
			// strategy is absent, which is why onDestroy null-checks it.
			mDialogManager = new DialogManager(this);
			mGoToHWTokenVerification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MLog.info(TAG, "mGoToHWTokenVerification clicked");

					final String powerId = "";
					final String pinCode = "";

					final boolean isHiddenForget = false;


					mDialogManager
							.showDynamicTokenLoginDialog(
									"",
									powerId,
									pinCode,
									isHiddenForget,
									new DialogManager.DynamicTokenLoginDialogListener() {

										@Override
										public void onOK(
												String strDynamicToken) {
											// The hardware-token code is sent only if the network
											// check passes, and only then is the loading-progress
											// notification broadcast to IAuthClient listeners.
											if (checkNetToast()) {
												CoreManager
														.getAuthCore()
														.VerifyDynamicToken(
																DynamicAuth.STRATEGY_HWTOKEN,
																strDynamicToken);
												CoreManager
														.notifyClients(
																IAuthClient.class,
																"onShowLoadingProgressbar");
											}
										}

										@Override
										public void onCancle() {
											MLog.info("BaseActivity",
													"cancel onDynamicToken");
											// Cancelling the dialog abandons the whole login
											// through logout instead of returning to the
											// mobile-token input.
											CoreManager.getAuthCore()
													.logout();
										}
									});
				}
			});
		}

		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MLog.info(TAG, "mConfirmBtn clicked");
				// The text is sent exactly as typed, without trimming; the button only responds
				// once the field is non-empty.
				if (checkNetToast()) {

					CoreManager
							.getAuthCore()
							.VerifyDynamicToken(
									DynamicAuth.STRATEGY_MOBTOKEN,
									mInputToken.getText().toString());
				}
			}
		});

		// Starts unclickable to match the empty-field state; the first edit runs changeButtonState
		// and sets the real state.
		mConfirmBtn.setClickable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		MLog.info(TAG, "onDestroy()");
		super.onDestroy();
		// Closes a hardware-token dialog still open from this screen so it does not outlive the
		// activity.
		if(mDialogManager != null && mDialogManager.isDialogShowing()){
			mDialogManager.dismissDialog();
		}
	}

	/**
	 * Switches the confirm button on whether the field holds at least one character: typing "4"
	 * gives black text, the active background and clickability, and deleting back to "" restores
	 * grey text and disables it.
	 */
	private void changeButtonState() {
		if (mInputToken.getText().toString().length() > 0) {
			mConfirmBtn.setTextColor(Color.BLACK);
			mConfirmBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
			mConfirmBtn.setClickable(true);
		} else {
			mConfirmBtn.setTextColor(getResources().getColor(R.color.btn_grey_text_color));
			mConfirmBtn.setBackgroundResource(R.drawable.btn_white_press);
			mConfirmBtn.setClickable(false);
		}
	}

	@Override
	public void onLoginSucceed(long uid) {
		super.onLoginSucceed(uid);
		finish();
	}

	@Override
	public void onLoginFailSessionEnd(final CoreError error) {
		MLog.info(TAG, "onLoginFailSessionEnd() called");
		super.onLoginFailSessionEnd(error);
		// Only when this screen is on top does it log out and show the message and code; pressing
		// OK then finishes it. Otherwise it finishes silently.
		if (isActivityOnTop(this)) {
			CoreManager.getAuthCore().logout();

			getDialogManager().showOkDialog("登录失败:" + error.message + "\n错误码:" + error.code,
					false, false, new DialogManager.OkDialogListener() {

						@Override
						public void onOk() {

							MobilePhoneTokenAuthActivity.this.finish();
						}
					});

		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run after
		// this finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(CoreManager.getAuthCore().isPrimaryVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)){
				CoreManager.getAuthCore().logout();
			}
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onMobTokenErr(CoreError error) {
		MLog.info(TAG, "onMobTokenErr() called");
		// Ignored unless this screen is on top. For code 2119 the hint appears and the field is
		// cleared, which through the TextWatcher also disables the confirm button; other codes are
		// only logged.
		if (isActivityOnTop(this)) {
			if(error.code==2119){
				mInputErrorHint.setVisibility(View.VISIBLE);
				mInputToken.setText("");
			}
		}
	}

	private InputMethodManager manager;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An activity gets touches that no view consumed, so a press-down on empty space hides the
		// soft keyboard of the focused view; the event still goes to the base handler.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
