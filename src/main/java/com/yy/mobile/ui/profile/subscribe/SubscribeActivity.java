/*
 * Hosts a single SubscribeFragment for the uid passed as EXTRA_UID, defaulting to 0. The fragment
 * is found again by tag if the fragment manager already holds one; otherwise a new one is created.
 * Either way it is placed into the container.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.content.Intent;
import android.os.Bundle;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * 订阅用户
 */
public class SubscribeActivity extends BaseActivity {
    public static final String EXTRA_UID = "extra_uid";

    static final String TAG_SUBSCRIBE_FRAGMENT = "tag_subscribe_fragment";

    private long mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe);

        Intent intent = getIntent();
        if (intent != null) {
            mUid = intent.getLongExtra(EXTRA_UID, 0);
        }

        MLog.debug(this, "[lumen] SubscribeActivity onCreate");
        // After the activity is recreated, the fragment manager may already hold the tagged
        // fragment. Reusing it keeps its state instead of building a fresh instance.
        SubscribeFragment fragment = (SubscribeFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUBSCRIBE_FRAGMENT);
        if (null == fragment) {
            fragment = SubscribeFragment.instance(mUid, 0);
        }
        // Replace swaps out whatever is in the container. Committing while allowing state loss
        // lets this run even after the state was saved, at the cost of possibly losing the
        // transaction on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, TAG_SUBSCRIBE_FRAGMENT)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
