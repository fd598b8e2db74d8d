/*
 * Uses a bare FrameLayout as its content and adds CommonPointFragment to it once, built from the
 * two uids in the intent.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.yy.mobile.ui.BaseActivity;
import com.garvato.yylive.R;

/**
 * The users two people both follow: holds CommonPointFragment for the intent's "uid" (the
 * logged-in user) and "objectUid" (the other one).
 */
public class CommonPointActivity extends BaseActivity {

    static final String FRAGMENT_TAG = "CommonPointFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        // After recreation the fragment is restored under this tag, so it is not created again.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            // Each uid is 0 when its extra is missing.
            long uid = getIntent().getLongExtra("uid", 0);
            long objectUid = getIntent().getLongExtra("objectUid", 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, CommonPointFragment.newInstance(uid, objectUid), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
