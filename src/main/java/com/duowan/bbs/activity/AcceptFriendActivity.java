/*
 * Screen that only registers through BaseActivity and keeps the AppContext singleton. It makes the
 * same a_2 calls in onCreate, onResume and onPause as the other screens, and sets no content view
 * of its own.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;

import com.duowan.bbs.AppContext;
import com.umeng.analytics.a_2;

/**
 * 接受别人的好友请求界面
 * 
 */
public class AcceptFriendActivity extends BaseActivity
{
    private AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        appContext = AppContext.getInstance();

        a_2.a();
        a_2.a(this, "AcceptFriend");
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
