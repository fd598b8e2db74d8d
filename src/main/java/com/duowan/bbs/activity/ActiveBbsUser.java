package com.duowan.bbs.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

/**
 * 激活论坛用户界面
 * 
 */
public class ActiveBbsUser extends BaseActivity
{

    AutoCompleteTextView userNameInput;

    private Button submitButton;

    AppContext appContext;

    ProgressDialog progressDialog;

    String pendingUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activeBbsUser);
        appContext = (AppContext)getApplication();

        a_2.a();
        a_2.a(this, "About");

        userNameInput = (AutoCompleteTextView)findViewById(ViewIds.userNameInput);
        submitButton = (Button)findViewById(ViewIds.activeButton);

        submitButton.setOnClickListener(new ActivateUserListener(this));

        findViewById(ViewIds.backButton).setOnClickListener(ActivityFinishListener.finishListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        a_2.b(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        a_2.a(this);
    }
}
