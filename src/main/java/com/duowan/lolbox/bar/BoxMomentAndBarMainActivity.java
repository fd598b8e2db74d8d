/*
 * Hosts one full-screen fragment in the activity's content area and reports resume and pause to
 * the Umeng analytics agent, so each visit to the screen is counted.
 */
package com.duowan.lolbox.bar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.duowan.lolbox.BaseTabSubActivity;
import com.umeng.analytics.MobclickAgent;

public class BoxMomentAndBarMainActivity extends BaseTabSubActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment momentFragment = getSupportFragmentManager().findFragmentByTag("BoxMomentAndBarMainFragment");
        // A fragment restored by the fragment manager under this tag, for example after the
        // activity is recreated, is reused so that two copies never stack up.
        if(momentFragment == null){
            momentFragment = new BoxMomentAndBarMainFragment();
        }
        fragmentTransaction.replace(android.R.id.content, momentFragment,"BoxMomentAndBarMainFragment");
        // Commits even if instance state was already saved, so no exception is thrown, but the
        // change can be lost if the activity is then restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
