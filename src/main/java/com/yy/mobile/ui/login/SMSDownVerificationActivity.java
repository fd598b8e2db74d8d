/*
 * Runs the downlink-SMS step of login verification. The user asks the auth core to text a code to
 * the registered phone, types the code in, and submits it for checking. A 60-second countdown on
 * the request button blocks repeat requests until it runs out or the core reports a failed send.
 * The countdown is driven by a java.util.Timer whose ticks are posted to the UI thread through
 * getHandler(). The confirm button is enabled only at six or more characters, and it refuses to
 * submit until a code has been requested. Links to the other verification pages appear only for
 * strategies the auth core reports, and the login callbacks below close the page.
 */
package com.yy.mobile.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.DynamicAuth;
import com.garvato.core.auth.IAuthClient;
import com.garvato.yylive.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用密保手机进行鉴权pager
 */
public class SMSDownVerificationActivity extends BaseActivity {

    private static final String TAG = SMSDownVerificationActivity.class.getSimpleName().toString();

    private SimpleTitleBar mTitleBar;
    private TextView mInputErrorHint;
    private TextView mHint;
    private TextView mConfirmBtn;
    private EditText mInputToken;
    private Button mReqSMSTokenBtn;
    private TextView mGoToSendSMS;
    private View mGoToSecurityCenter;
    private View mGoToHWTokenVerification;
    private View mOtherVerificationArea;
    private DialogManager mDialogManager;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left in the resend countdown. It is set to 60 on each request and by resetCounter,
     * and lowered by one on each timer tick.
     */
    private int mTimeCount = 60;
    /**
     * Becomes true on the first request tap made with the network available, and nothing in this
     * class sets it back. The confirm button checks it before submitting.
     */
    private boolean mReqBtnClicked;
    private InputMethodManager manager;
    /**
     * Phone text taken from the promptContent of the next downlink-SMS verification. It is read
     * only when the auth core reports that strategy.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "SMSDownVerificationActivity onCreate");
        setContentView(R.layout.layout_sms_verification_activity);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.sms_auth_token_title_bar);
        mInputErrorHint = (TextView) findViewById(R.id.sms_auth_token_error_hint_text);
        mHint = (TextView) findViewById(R.id.sms_auth_token_hint);
        mConfirmBtn = (TextView) findViewById(R.id.sms_auth_token_confirm_btn);
        mInputToken = (EditText) findViewById(R.id.sms_auth_token_edit_text);
        mReqSMSTokenBtn = (Button) findViewById(R.id.sms_verification_req_token_btn);
        mGoToSendSMS = (TextView) findViewById(R.id.sms_auth_token_not_receive_hint_text);
        mGoToSecurityCenter = findViewById(R.id.sms_auth_token_go_to_security_center);
        mGoToHWTokenVerification = findViewById(R.id.sms_auth_token_go_to_hw_token);
        mOtherVerificationArea = findViewById(R.id.sms_auth_token_other_verification_area);
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mTitleBar.setTitlte("短信验证");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving logs out only when downlink SMS is the primary verification step of the
                // pending login. Otherwise the page just closes and the login stays pending.
                if (CoreManager.getAuthCore().isPrimaryVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
                    CoreManager.getAuthCore().logout();
                }
                finish();
            }
        });
        // getNextVerify is called only after hasVerifyStrategy confirms the strategy exists.
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
            phoneNum = CoreManager.getAuthCore().getNextVerify(DynamicAuth.STRATEGY_SMS_DOWN).promptContent;
        }
        mHint.setText("为保证正常登录，请使用密保手机" + phoneNum + "获取验证码");
        mReqSMSTokenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mReqSMSTokenBtn clicked");
                // The request goes ahead only when checkNetToast returns true.
                if (checkNetToast()) {
                    mReqBtnClicked = true;
                    // The count is restarted and the button disabled before reqSmsDown is called,
                    // so taps made during the countdown cannot send another request.
                    mTimeCount = 60;
                    mReqSMSTokenBtn.setClickable(false);
                    mReqSMSTokenBtn.setBackgroundResource(R.drawable.btn_white_press);
                    CoreManager.getAuthCore().reqSmsDown();
                    startCount();
                }
            }
        });
        mGoToSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mGoToSendSMS clicked");
                NavigationUtils.toSMSUpVerificationActivity(SMSDownVerificationActivity.this);
            }
        });
        // The enabled state of the confirm button is re-evaluated after every edit, including the
        // programmatic clear in onSmsTokenErr.
        mInputToken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeButtonState();
            }
        });
        // The "not received" link opens SMS-up verification, so it is shown only when that
        // strategy exists. INVISIBLE keeps its space in the layout.
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
            mGoToSendSMS.setVisibility(View.VISIBLE);
        } else {
            mGoToSendSMS.setVisibility(View.INVISIBLE);
        }

        // The mobile-token and hardware-token branches both reveal the shared "other verification"
        // area, and each shows only its own entry.
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)) {
            mOtherVerificationArea.setVisibility(View.VISIBLE);
            mGoToSecurityCenter.setVisibility(View.VISIBLE);
            mGoToSecurityCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(this, "mGoToSecurityCenter clicked");
                    NavigationUtils.toMobilePhoneAuthTokenActivity(SMSDownVerificationActivity.this);
                }
            });
        }
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_HWTOKEN)) {
            mOtherVerificationArea.setVisibility(View.VISIBLE);
            mGoToHWTokenVerification.setVisibility(View.VISIBLE);
            mDialogManager = new DialogManager(this);
            mGoToHWTokenVerification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(TAG, "mGoToHWTokenVerification clicked");
                    mDialogManager.showDynamicTokenLoginDialog("", "", "", false, new DialogManager.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onOK(String token) {
                            // The hardware token goes to the auth core, and IAuthClient listeners
                            // are told to show a loading indicator. The outcome comes back through
                            // the login callbacks.
                            if (checkNetToast()) {
                                CoreManager.getAuthCore().VerifyDynamicToken(DynamicAuth.STRATEGY_HWTOKEN, token);
                                CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
                            }

                        }

                        @Override
                        public void onCancle() {
                            MLog.info("BaseActivity", "cancel onDynamicToken");
                            // Cancelling the token dialog logs out of the pending login, even
                            // though this page stays open.
                            CoreManager.getAuthCore().logout();
                        }
                    });
                }
            });
        }
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mConfirmBtn clicked");
                if (checkNetToast()) {
                    // Verification is blocked until a code has been requested during this page's
                    // lifetime.
                    if (!mReqBtnClicked) {
                        SingleToastUtil.showToast(SMSDownVerificationActivity.this, "请先获取验证码");
                    } else {
                        // The text is sent exactly as typed. The click only fires once
                        // changeButtonState has seen at least six characters.
                        CoreManager.getAuthCore().VerifyDynamicToken(DynamicAuth.STRATEGY_SMS_DOWN, mInputToken.getText().toString());
                    }
                }
            }
        });
        // The button starts disabled because the field starts empty.
        mConfirmBtn.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides a previous wrong-code hint whenever the page comes back to the foreground.
        mInputErrorHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Six characters is the threshold, and longer input is accepted too. For example, "12345"
     * leaves the button grey and unclickable, while "123456" makes it black and clickable.
     */
    private void changeButtonState() {
        if (mInputToken.getText().toString().length() >= 6) {
            mConfirmBtn.setTextColor(Color.BLACK);
            mConfirmBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
            mConfirmBtn.setClickable(true);
        } else {
            mConfirmBtn.setTextColor(getResources().getColor(R.color.btn_grey_text_color));
            mConfirmBtn.setBackgroundResource(R.drawable.btn_white_press);
            mConfirmBtn.setClickable(false);
        }
    }

    /**
     * Ticks start at once and repeat every 1000 ms on the Timer's own thread, so each view change
     * is posted to the main thread through getHandler(). Ticks see the count go 60, 59, … 1 while
     * updating the label. About 60 seconds after the tap, the tick that finds the count at 0 posts
     * resetCounter.
     */
    private void startCount() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mTimeCount > 0) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mReqSMSTokenBtn.setText("重新发送" + mTimeCount);
                        }
                    });
                } else {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            resetCounter();
                        }
                    });
                }
                mTimeCount--;
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Returns the request button to its idle state and stops the timer. It runs when the countdown
     * reaches zero and when onSmsCodeDown reports a failed send.
     */
    private void resetCounter() {
        mTimeCount = 60;
        mReqSMSTokenBtn.setClickable(true);
        mReqSMSTokenBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
        mReqSMSTokenBtn.setText("获取验证码");
        // The null check covers a failed-send callback that arrives before any countdown was
        // started.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
        finish();
    }

    @Override
    public void onLoginFailSessionEnd(CoreError coreError) {
        MLog.info(TAG, "onLoginFailSessionEnd called.");
        super.onLoginFailSessionEnd(coreError);
        // When another page is on top, this one just closes. Only the visible page logs out and
        // shows the error dialog, and pressing OK closes the page.
        if (isActivityOnTop(this)) {
            CoreManager.getAuthCore().logout();
        } else {

            finish();
            return;
        }
        getDialogManager().showOkDialog("登录失败:" + coreError.message + "\n错误码:" + coreError.code, false,
                false, new DialogManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        finish();
                    }
                });
    }

    @Override
    public void onSMSTokenErr(CoreError error) {

        MLog.info(TAG, "onSMSTokenErr called");
        if (isActivityOnTop(this)) {
            mInputErrorHint.setVisibility(View.VISIBLE);
            mInputToken.setText("");
        }
    }

    @Override
    public void onSmsCodeDown(int resultCode, int errCode, String errDescription, @Nullable DynamicAuth auth, boolean isNewMobile) {
        super.onSmsCodeDown(resultCode, errCode, errDescription, auth, isNewMobile);
        MLog.info(TAG, "onSmsCodeDown : resultCode : " +resultCode + "errCode : " +errCode+"errDescription : "+errDescription + "isNewMobile : " + isNewMobile);
        // resultCode 1 is handled as a failed send: a toast is shown and the request button is
        // re-enabled without waiting for the countdown. For errCode 1000061, the toast points to
        // the "收不到验证码？" link. For any other code it appends the number, e.g. description "X" with
        // code 5 gives "X 5".
        if (resultCode == 1) {
            String showMsg = "";
            if (errCode == 1000061) {
                showMsg = errDescription + ",或者点击\"收不到验证码？\"";
            } else {
                showMsg = errDescription + " " + errCode;
            }
            Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
            resetCounter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CoreManager.getAuthCore().isPrimaryVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
                CoreManager.getAuthCore().logout();
            }
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        MLog.info(TAG, "SMSDownVerificationActivity onDestroy");

        super.onDestroy();
        // Cancelling stops further ticks from posting to the destroyed page.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
