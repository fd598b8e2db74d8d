/*
 * Runs a phone-number login screen where the user picks a country zone, types a number, requests
 * an SMS code, then enters a six-digit code to log in. Two state methods decide whether the
 * request and confirm buttons are enabled, and they run again whenever either text field changes
 * or the screen resumes. Both read the shared zone string, and the request button also reads the
 * counting flag. Requesting a code fixes the number to send, asks the auth core to send the SMS
 * and starts a once-per-second countdown. Later auth callbacks record whether the number is new,
 * which decides whether confirming verifies the code for password setup or logs in directly.
 */
package com.yy.mobile.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.DynamicAuth;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.Timer;
import java.util.TimerTask;

public class MobilePhoneNumLoginActivity extends BaseActivity {

    private static final String TAG = MobilePhoneNumLoginActivity.class.getSimpleName().toString();
    private DialogManager mDialogManager;
    private SimpleTitleBar mTitleBar;
    private View mCountrySelect;
    private TextView mCountryZoneNum;
    /**
     * 获取验证码按钮
     */
    private Button mReqSMSTokenBtn;
    private EditText mPhoneNum;
    private EditText mInputToken;
    private TextView mConfirmBtn;

    private TextView mPrivacyPolicy;
    private static final String DUOWAN_EVTEREX_USER_ALLOW_LICENCE = "http://box.example/licence.html";

    /**
     * 计时用
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Seconds left before another code can be requested; the timer thread lowers it once per tick,
     * and both a new request and resetCounter set it back to 60.
     */
    private int mTimeCount = 60;
    /**
     * True while the countdown runs; changeReqSmsTokenButtonState keeps the request button
     * disabled while it is set, so typing in the phone field cannot re-enable the button
     * mid-countdown.
     */
    private boolean isCounting = false;
    /**
     * 点击获取验证码按钮后，该值赋值为true
     */
    private boolean mReqBtnClicked;

    /**
     * 国家代码
     */
    private String mZoneNum = "";
    /**
     * Number sent to the auth core, fixed when a code is requested, so later edits to the phone
     * field do not change which number the confirm step uses.
     */
    private String mFinalPhoneNum = "";
    /**
     * Set by onSmsCodeDown; on confirm it chooses verifySmsCode (new number) or
     * loginByMobileAndSms (known number).
     */
    private boolean isPhoneNumNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate()");
        setContentView(R.layout.layout_mobile_phone_num_login_activity);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.mobile_phone_num_login_title_bar);
        mCountrySelect = findViewById(R.id.mobile_phone_num_login_zone_select);
        mCountryZoneNum = (TextView) findViewById(R.id.mobile_phone_num_login_country_zone_num);
        mReqSMSTokenBtn = (Button) findViewById(R.id.sms_verification_req_token_btn);
        mPhoneNum = (EditText) findViewById(R.id.mobile_phone_num_login_number_text);
        mInputToken = (EditText) findViewById(R.id.mobile_phone_num_login_token);
        mConfirmBtn = (TextView) findViewById(R.id.mobile_phone_num_login_confirm_btn);
        mPrivacyPolicy = (TextView) findViewById(R.id.mobile_phone_num_login_privacy_policy);

        // Kept for onTouchEvent, which uses it to hide the soft keyboard.
        manager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));

        mPrivacyPolicy.setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpan in the hint text would never receive taps.
        mPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        mTitleBar.setTitlte("手机号登录");
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCountrySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mCountrySelect clicked");
                NavigationUtils.toCountrySelectActivity(MobilePhoneNumLoginActivity.this);
            }
        });

        mInputToken.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button depends on the code length, so only its state is recomputed
                // here.
                changeComfirmButtonState();
            }
        });

        mPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone number feeds the validity rule of both buttons, so both are
                // recomputed.
                changeReqSmsTokenButtonState();
                changeComfirmButtonState();
            }
        });

        /**
         * 手机登录 获取验证码
         */
        mReqSMSTokenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mReqSMSTokenBtn clicked.");
                // Reports the statistic event with the current user id before the checkNetToast
                // guard, so it is sent whether or not that guard passes.
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"51406","0001");
                if (checkNetToast()) {
                    mReqBtnClicked = true;
                    mTimeCount = 60;
                    // Zone "0086" sends the bare number; any other zone is prefixed, e.g. zone
                    // "0044" and "7700900000" give "00447700900000". The empty initial zone also
                    // leaves the number unchanged, since "" is prefixed.
                    if (mZoneNum.equals("0086")) {
                        //非海外手机号
                        mFinalPhoneNum = mPhoneNum.getText().toString();
                    } else {
                        mFinalPhoneNum = mZoneNum + mPhoneNum.getText().toString();
                    }
                    // Disables the button at once; startCount then sets isCounting so the text
                    // watcher cannot turn it back on.
                    mReqSMSTokenBtn.setClickable(false);
                    mReqSMSTokenBtn.setTextColor(getResources().getColor(R.color.btn_grey_text_color));
                    mReqSMSTokenBtn.setBackgroundResource(R.drawable.btn_white_press);
                    CoreManager.getAuthCore().reqServerSendSmsDown(mFinalPhoneNum);
                    startCount();
                }
            }
        });
        //初始化 获取验证码按钮状态
        mReqSMSTokenBtn.setClickable(false);

        /**
         * 手机登录 确认登录
         */
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "mConfirmBtn clicked.");
                if (checkNetToast()) {
                    // mFinalPhoneNum is only filled by a code request, so confirming before one is
                    // refused with a toast.
                    if (!mReqBtnClicked) {
                        SingleToastUtil.showToast(MobilePhoneNumLoginActivity.this, "请先获取验证码");
                    } else if (isPhoneNumNew) {
                        // A new number is only verified here; a successful onVerifySmsCode then
                        // leads on to password setup.
                        CoreManager.getAuthCore().verifySmsCode(mFinalPhoneNum, mInputToken.getText().toString());
                    } else {
                        CoreManager.getAuthCore().loginByMobileAndSms(mFinalPhoneNum, mInputToken.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        MLog.info(TAG, "onResume()");
        super.onResume();
        // Runs again on return from other screens, such as country selection, where the zone may
        // have changed.
        changeComfirmButtonState();
        changeReqSmsTokenButtonState();
    }

    /**
     * Enables the button only when the number is non-empty, no countdown runs, and the number fits
     * its zone. Any non-empty zone other than "0086" accepts any length, while an empty or "0086"
     * zone needs 11 characters starting with "1". Example: zone "" with "13800000000" is enabled,
     * "1380000000" (10 characters) is not, and zone "0044" with "7" is.
     */
    private void changeReqSmsTokenButtonState() {
        String phone = mPhoneNum.getText().toString();
        boolean isOverseasNum = !mZoneNum.equals("") && !mZoneNum.equals("0086");
        boolean isMainlandNum = (mZoneNum.equals("") || mZoneNum.equals("0086")) &&
                phone.startsWith("1") && phone.length() == 11;
        if (phone.length() > 0 && !isCounting && (isOverseasNum || isMainlandNum)) {
            mReqSMSTokenBtn.setTextColor(Color.BLACK);
            mReqSMSTokenBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
            mReqSMSTokenBtn.setClickable(true);
        } else {
            mReqSMSTokenBtn.setTextColor(getResources().getColor(R.color.btn_grey_text_color));
            mReqSMSTokenBtn.setBackgroundResource(R.drawable.btn_white_press);
            mReqSMSTokenBtn.setClickable(false);
        }
    }

    /**
     * Uses the same number rule plus a code of exactly 6 characters, e.g. "12345" keeps it
     * disabled. Unlike the request button it ignores isCounting, and whether a code was requested
     * is checked in the click handler instead.
     */
    private void changeComfirmButtonState() {
        String phone = mPhoneNum.getText().toString();
        boolean isOverseasNum = !mZoneNum.equals("") && !mZoneNum.equals("0086");
        boolean isMainlandNum = (mZoneNum.equals("") || mZoneNum.equals("0086")) &&
                phone.startsWith("1") && phone.length() == 11;
        if (mInputToken.getText().toString().length() == 6
                && (isOverseasNum || isMainlandNum)) {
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
     * Each call makes a new Timer whose task fires at once and then every 1000 ms on the timer
     * thread. View updates are posted to the handler because views must be touched on the main
     * thread. While the count is above zero the button shows the remaining seconds. Once it
     * reaches zero, resetCounter is posted.
     */
    private void startCount() {
        mTimer = new Timer();
        isCounting = true;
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
                // Lowered on every tick, in both branches.
                mTimeCount--;
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Restores the request button to its clickable idle look and text and cancels the timer. It is
     * called when the countdown ends or the SMS send fails.
     */
    private void resetCounter() {
        mTimeCount = 60;
        isCounting = false;
        mReqSMSTokenBtn.setClickable(true);
        mReqSMSTokenBtn.setTextColor(Color.BLACK);
        mReqSMSTokenBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
        mReqSMSTokenBtn.setText("获取验证码");
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onSmsCodeDown(int resultCode, int errCode, String errDescription, @Nullable DynamicAuth auth, boolean isNewMobile) {
        super.onSmsCodeDown(resultCode, errCode, errDescription, auth, isNewMobile);
        MLog.info(TAG, "onSmsCodeDown : resultCode : "+resultCode
        +"errCode : "+errCode
        +"errDescription : "+errDescription
        +"isNewMobile : "+isNewMobile);
        // Saved for the confirm button's branch choice.
        isPhoneNumNew = isNewMobile;
        // A result code of 1 is handled as a failed send: it shows the description and error code
        // and ends the countdown so the user can request again.
        if (resultCode == 1) {
            Toast.makeText(this, errDescription + " " + errCode, Toast.LENGTH_SHORT).show();
            resetCounter();
        }
    }

    @Override
    public void onVerifySmsCode(boolean success, int errCode, String description) {
        MLog.info(TAG, "onVerifySmsCode : success : "+success
        +"errCode : "+errCode
        +"description : "+description);
        super.onVerifySmsCode(success, errCode, description);
        if (success) {
            // Passes the fixed number and the entered code on to the password-setting screen.
            NavigationUtils.toSetPasswordActivity(mFinalPhoneNum,
                    mInputToken.getText().toString(), this);
        } else {
            toast(description);
        }

    }

    @Override
    public void onLoginSucceed(long tUserId) {
        super.onLoginSucceed(tUserId);
        // Login finished, so the screen closes.
        finish();
    }

    @Override
    public void onLoginFailSessionEnd(CoreError coreError) {
        MLog.info(TAG, "onLoginFailSessionEnd() called");
        super.onLoginFailSessionEnd(coreError);

        // When this screen is on top, it logs out and shows the failure message and code in a
        // dialog that closes the screen on OK. Otherwise it closes at once.
        if (isActivityOnTop(this)) {
            CoreManager.getAuthCore().logout();
            this.getDialogManager().showOkDialog("登录失败:" + coreError.message + "\n" + "错误码:" + coreError.code, false, false, new DialogManager.OkDialogListener() {
                @Override
                public void onOk() {
                    MobilePhoneNumLoginActivity.this.finish();
                }
            });
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        MLog.info(TAG, "onDestroy()");
        super.onDestroy();
        // Cancels the timer so no further ticks post updates after the screen is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }

        if (mDialogManager != null && mDialogManager.isDialogShowing())
            mDialogManager.dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100345 is read as a country choice carrying "country_info". A leading
        // "+" becomes "00", e.g. "+86" gives "0086", the form the mainland checks compare against.
        if (resultCode == 100345) {
            CountryHelper.CountryInfo result = (CountryHelper.CountryInfo) data.getSerializableExtra("country_info");
            mCountryZoneNum.setText(result.name + result.number);
            mZoneNum = result.number.replace("+", "00");
            MLog.info(TAG, "mZoneNum : "+mZoneNum);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /*
     协议链接从提示文字的第37个字符开始
     */

    private SpannableString getClickableSpan() {
        // The same range, from index 37 to the end, gets three spans: a click handler that reports
        // a statistic and opens the licence page, a foreground color, and NoUnderlineSpan. The
        // resource text must be at least 37 characters long for these ranges to be valid.
        SpannableString spanStr = new SpannableString(getString(R.string.str_evterex_yylive_hint));
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),"51406","0002");
                NavigationUtils.toJSSupportedWebView((Activity) getContext(), DUOWAN_EVTEREX_USER_ALLOW_LICENCE);
            }
        }, 37, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 37, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new MobilePhoneNumLoginActivity.NoUnderlineSpan(), 37, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Colors the link text when it is drawn and turns off the underline that UnderlineSpan would
     * add.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#74C7FF"));
            ds.setUnderlineText(false);
        }
    }

    private InputMethodManager manager;
    /**
     * An activity only gets touches that no view consumed, so a press on empty screen area hides
     * the keyboard of the focused field; the event is still passed to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按下时隐藏软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
