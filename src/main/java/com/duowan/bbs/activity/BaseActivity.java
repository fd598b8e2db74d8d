/*
 * Base for the app's screens. It registers each instance with ActivityStack in onCreate and
 * removes it in onDestroy; AppException later reads the last entry of that stack when a crash is
 * reported. onKeyDown only defers to Activity.
 */
package com.duowan.bbs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.duowan.bbs.ActivityStack;

/**
 * 基类Activity，负责把所有的Actiivty纳入管理中
 * 
 */
public class BaseActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityStack actStack = ActivityStack.getInstance();
        actStack.addActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        ActivityStack actStack = ActivityStack.getInstance();
        actStack.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        return super.onKeyDown(keyCode, event);
    }
}
