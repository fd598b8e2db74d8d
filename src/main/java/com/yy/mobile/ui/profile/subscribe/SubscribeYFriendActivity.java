/*
 * Hosts SubscribeYFriendFragment in R.id.container for the uid passed in EXTRA_UID, which falls
 * back to 0 when the extra or the intent is missing.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.content.Intent;
import android.os.Bundle;

import com.yy.mobile.ui.BaseActivity;
import com.garvato.yylive.R;

public class SubscribeYFriendActivity extends BaseActivity {
    public static final String EXTRA_UID = "extra_uid";
    static final String TAG_SUBSCRIBE_YFRIEND_FRAGMENT = "tag_subscribe_yfriend_fragment";
    private long mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_yfriend);

        Intent intent = getIntent();
        if (intent != null) {
            mUid = intent.getLongExtra(EXTRA_UID, 0L);
        }
        // A fragment already held under the tag is reused instead of built again;
        // commitAllowingStateLoss lets the replace proceed even after state has been saved.
        SubscribeYFriendFragment fragment = (SubscribeYFriendFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUBSCRIBE_YFRIEND_FRAGMENT);
        if (fragment == null) {
            fragment = SubscribeYFriendFragment.instance(mUid);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, TAG_SUBSCRIBE_YFRIEND_FRAGMENT).commitAllowingStateLoss();
    }
}
