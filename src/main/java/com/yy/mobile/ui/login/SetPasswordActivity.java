package com.yy.mobile.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreManager;
import com.garvato.yylive.R;

/**
 * The last step of signing up with a new phone number (its SMS code already checked): the user
 * sets a password, typed twice, and the account is made and logged in with the number, the code
 * and the password. The screen closes when the login succeeds.
 */
public class SetPasswordActivity extends BaseActivity {

    public static final String EXTRA_USER = "user";
    public static final String EXTRA_SMS_CODE = "smsCode";
    static final int MIN_LENGTH = 6;
    static final int MAX_LENGTH = 20;

    private String mUser;
    private String mSmsCode;
    private EditText mPassword;
    private EditText mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = getIntent().getStringExtra(EXTRA_USER);
        mSmsCode = getIntent().getStringExtra(EXTRA_SMS_CODE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SimpleTitleBar titleBar = new SimpleTitleBar(this);
        titleBar.setTitlte("设置密码");
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);
        mPassword = passwordField("请输入6-20位密码");
        mConfirm = passwordField("请再次输入密码");
        form.addView(mPassword);
        form.addView(mConfirm);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        form.addView(done);
        root.addView(form);
        setContentView(root);
    }

    private EditText passwordField(String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return field;
    }

    /** Why the password cannot be used, null when it can. */
    static String check(String password, String confirm) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        if (password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return "密码长度为6-20位";
        }
        if (password.contains(" ")) {
            return "密码不能包含空格";
        }
        if (!password.equals(confirm)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    void submit() {
        String password = mPassword.getText().toString();
        String problem = check(password, mConfirm.getText().toString());
        if (problem != null) {
            toast(problem);
            return;
        }
        if (TextUtils.isEmpty(mUser) || TextUtils.isEmpty(mSmsCode)) {
            toast("验证信息已失效，请重新获取验证码");
            finish();
            return;
        }
        if (!checkNetToast()) {
            return;
        }
        getDialogManager().showProgressDialog(this, "正在注册...");
        CoreManager.getAuthCore().registerAndLogin(mUser, mSmsCode, password);
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        finish();
    }
}
