/*
 * Shows a screen with two entries, each opening a fixed policy page in a JavaScript-enabled web
 * view through NavigationUtils. The title-bar back button only finishes the screen, and no other
 * state is kept.
 */
package com.yy.mobile.ui.login;

import android.os.Bundle;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * 隐私政策界面
 */
public class PolicyActivity extends BaseActivity {

    /**
     * Public, so other classes can open the same pages; the policy_one entry opens the first and
     * policy_two the second.
     */
    public static final String PRIVACY_POLICY_URI_1 = "http://mobile.portal.example/notice/declare-1.html";
    public static final String PRIVACY_POLICY_URI_2 = "http://mobile.portal.example/notice/declare-2.html";

    private static final String TAG = PolicyActivity.class.getSimpleName().toString();
    private SimpleTitleBar mTitleBar;
    private View policyOne;
    private View policyTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_policy_activity);
        MLog.info(TAG, "onCreate()");

        mTitleBar = (SimpleTitleBar) findViewById(R.id.policy_title_bar);
        policyOne = findViewById(R.id.policy_one);
        policyTwo = findViewById(R.id.policy_two);

        mTitleBar.setTitlte("手机YY许可及服务协议");

        // Back only finishes, because this screen holds no login state to undo.
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        finish();
                    }
                });

        // Each click logs the tap and then hands the current activity and the matching address to
        // NavigationUtils, which shows the page.
        policyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "policy one clicked");
                NavigationUtils.toJSSupportedWebView(PolicyActivity.this
                        , PRIVACY_POLICY_URI_1);
            }
        });
        policyTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "policy two clicked");
                NavigationUtils.toJSSupportedWebView(PolicyActivity.this
                        , PRIVACY_POLICY_URI_2);
            }
        });
    }
}
