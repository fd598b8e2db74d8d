/*
 * Runs UrgentRun.ensureUrgentRun before the base onCreate, then finishes the activity straight
 * away.
 */
package com.yy.mobile.ui;

import android.os.Bundle;

import com.yy.mobile.UrgentRun;

/**
 * 执行紧急初始化后立即关闭的空Activity
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UrgentRun.ensureUrgentRun();
        super.onCreate(savedInstanceState);
        finish();
    }
}
