/*
 * Runs the uplink-SMS step of login verification. The page shows the message text and destination
 * number to send from the registered phone, and can open messaging with both filled in. After the
 * user taps "我已发送", it asks the auth core to check whether the message arrived. While the check is
 * pending, a Timer posts to the UI thread each second to cycle the disabled button through three
 * "querying" labels. onSmsUpNotReceived and onResume restore the button. Back navigation logs out
 * only after a check was requested and uplink SMS is the primary strategy.
 */
package com.yy.mobile.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.Timer;
import java.util.TimerTask;

public class SMSUpVerificationActivity extends BaseActivity {

    private static final String TAG = SMSUpVerificationActivity.class.getSimpleName().toString();
    public static int FROM_SMS_UP_VERIFICATION_PAGE = 1;

    private SimpleTitleBar mTitleBar;
    private TextView mSendContentTextView;
    private TextView mSendToTextView;
    private TextView mGoToSendSMSBtn;
    private TextView mConfirmSendBtn;
    private TextView mHint;
    private String mSendContent;
    private String mSendToNum;
    private View mGoToSecurityCenter;
    private View mGoToHWTokenVerification;
    private View mOtherVerificationArea;
    private DialogManager mDialogManager;
    /**
     * Becomes true on the first check request. Both back paths log out only once it is true.
     */
    private boolean hasSendReq = false;

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Drives the label animation: the count is pre-incremented and taken modulo 3 to index
     * mPointTails.
     */
    private int mTimeCount = 0;
    private String[] mPointTails = {"查询中.  ", "查询中.. ", "查询中..."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate()");
        setContentView(R.layout.layout_sms_send_activity);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.sms_send_token_title_bar);
        mSendContentTextView = (TextView) findViewById(R.id.sms_send_content_text);
        mSendToTextView = (TextView) findViewById(R.id.sms_send_to_text);
        mHint = (TextView) findViewById(R.id.sms_send_token_hint_text);
        mGoToSendSMSBtn = (TextView) findViewById(R.id.sms_send_token_btn);
        mConfirmSendBtn = (TextView) findViewById(R.id.sms_send_token_confirm);
        mGoToSecurityCenter = findViewById(R.id.sms_send_token_go_to_security_center);
        mGoToHWTokenVerification = findViewById(R.id.sms_send_token_go_to_hw_token);
        mOtherVerificationArea = findViewById(R.id.sms_send_token_other_verification_area);
        mTitleBar.setTitlte("短信验证");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSendReq && CoreManager.getAuthCore().isPrimaryVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
                    CoreManager.getAuthCore().logout();
                }
                finish();
            }
        });
        // The text and the destination number are both parsed from the same promptContent by
        // DynamicAuth helpers. They are read only when the strategy exists and the auth object is
        // non-null.
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
            DynamicAuth auth = CoreManager.getAuthCore().getNextVerify(DynamicAuth.STRATEGY_SMS_UP);
            if (auth != null) {
                mSendContent = DynamicAuth.parseSMSUpSendContent(auth.promptContent);
                mSendContentTextView.setText(mSendContent);
                mSendToNum = DynamicAuth.parseSMSUpSendToNum(auth.promptContent);
                mSendToTextView.setText(mSendToNum);
            }
        }
        // The hint names the registered phone from the downlink-SMS strategy's prompt. Without
        // that strategy, the layout's own hint text remains.
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_SMS_DOWN)) {
            mHint.setText("为保证正常登录，请使用密保手机" + CoreManager.getAuthCore().getNextVerify(DynamicAuth.STRATEGY_SMS_DOWN).promptContent
                    + "发短信，然后点“我已发送”按钮");
        }
        // The mobile-token and hardware-token branches both reveal the shared "other verification"
        // area, and each shows only its own entry.
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_MOBTOKEN)) {
            mOtherVerificationArea.setVisibility(View.VISIBLE);
            mGoToSecurityCenter.setVisibility(View.VISIBLE);
            mGoToSecurityCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(TAG, "mGoToSecurityCenter clicked");
                    NavigationUtils.toMobilePhoneAuthTokenActivity(SMSUpVerificationActivity.this);
                }
            });
        }
        if (CoreManager.getAuthCore().hasVerifyStrategy(DynamicAuth.STRATEGY_HWTOKEN)) {
            mOtherVerificationArea.setVisibility(View.VISIBLE);
            mGoToHWTokenVerification.setVisibility(View.VISIBLE);
            mDialogManager = new DialogManager(SMSUpVerificationActivity.this);
            mGoToHWTokenVerification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(TAG, "mGoToHWTokenVerification clicked");
                    mDialogManager.showDynamicTokenLoginDialog("", "", "", false, new DialogManager.DynamicTokenLoginDialogListener() {
                        @Override
                        public void onOK(String token) {
                            // The hardware token goes to the auth core, and IAuthClient listeners
                            // are told to show a loading indicator.
                            if (checkNetToast()) {
                                CoreManager.getAuthCore().VerifyDynamicToken(DynamicAuth.STRATEGY_HWTOKEN, token);
                                CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
                            }

                        }

                        @Override
                        public void onCancle() {
                            MLog.info("BaseActivity", "cancel onDynamicToken");
                            // Cancelling the token dialog logs out of the pending login while this
                            // page stays open.
                            CoreManager.getAuthCore().logout();
                        }
                    });
                }
            });
        }
        mGoToSendSMSBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mGoToSendSMSBtn clicked");
                // Passes the parsed number and message text to NavigationUtils.toSendSMS.
                NavigationUtils.toSendSMS(mSendToNum, mSendContent, SMSUpVerificationActivity.this);
            }
        });
        mConfirmSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mConfirmSendBtn clicked");
                if (checkNetToast()) {
                    // The flag is set before checkUpSms so that back navigation logs out from now
                    // on. The answer arrives later as onSmsUpNotReceived or a login callback.
                    hasSendReq = true;
                    CoreManager.getAuthCore().checkUpSms();
                    startSendButtonCount();
                }
            }
        });
    }

    /**
     * Disables the button and starts a one-second label cycle from an immediate first tick.
     * Starting from 0, the ticks show index 1 ("查询中.. "), then 2 ("查询中..."), then 0 ("查询中.  "),
     * and then repeat.
     */
    private void startSendButtonCount() {
        mConfirmSendBtn.setTextColor(getResources().getColor(R.color.btn_grey_text_color));
        mConfirmSendBtn.setBackgroundResource(R.drawable.btn_white_press);
        mConfirmSendBtn.setClickable(false);
        mTimeCount = 0;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmSendBtn.setText(mPointTails[(++mTimeCount) % 3]);
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Stops the animation and restores the enabled "我已发送" label. The null check covers calls made
     * before any timer exists, such as the first onResume.
     */
    private void cancelSendButtonCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mConfirmSendBtn.setTextColor(Color.BLACK);
        mConfirmSendBtn.setBackgroundResource(R.drawable.btn_white_stroke);
        mConfirmSendBtn.setText("我已发送");
        mConfirmSendBtn.setClickable(true);
    }

    /**
     * The auth core found no uplink SMS yet, so the button is re-enabled for another attempt and
     * the user is told to wait.
     */
    @Override
    public void onSmsUpNotReceived() {
        MLog.info(TAG, "onSmsUpNotReceived() called");
        super.onSmsUpNotReceived();
        cancelSendButtonCount();
        toast("您的短信还没到达，请稍候重试");
    }

    @Override
    public void onLoginSucceed(long userId) {
        super.onLoginSucceed(userId);
        MLog.info(TAG, "onLoginSucceed , userId : " + userId);
        finish();
    }

    @Override
    public void onLoginFailSessionEnd(CoreError coreError) {
        MLog.info(TAG, "onLoginFailSessionEnd() called");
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasSendReq && CoreManager.getAuthCore().isPrimaryVerifyStrategy(DynamicAuth.STRATEGY_SMS_UP)) {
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
    protected void onResume() {
        MLog.info(TAG, "onResume()");
        super.onResume();
        // Each return to the foreground, including the first show after onCreate, stops any
        // pending animation and re-enables the button. This happens, for example, when coming back
        // from the messaging app.
        cancelSendButtonCount();
    }

    @Override
    protected void onDestroy() {
        MLog.info(TAG, "onDestroy()");
        super.onDestroy();
        // Cancelling stops further ticks from posting to the destroyed page.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
