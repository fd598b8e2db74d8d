/*
 * Builds a bare FrameLayout with the fragment_container id as its content. It adds the page
 * fragment once, passing it the whole extras bundle, and also exposes the anchor uid from the
 * intent.
 */
package com.yy.mobile.ui.profile.anchor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.yy.mobile.ui.BaseActivity;

/**
 * A user's or anchor's page: holds NewPersonPageFragment, which reads the intent's extras
 * ("extra_anchor_uid", "extra_is_subscribed", "extra_tab_id", "extra_from_mobile_live").
 */
public class NewPersonPageActivity extends BaseActivity {

    static final String FRAGMENT_TAG = "NewPersonPageFragment";
    public static final String EXTRA_ANCHOR_UID = "extra_anchor_uid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(com.garvato.yylive.R.id.fragment_container);
        setContentView(container);
        // After the activity is recreated, the fragment manager restores the fragment under this
        // tag, so it is not added a second time.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            Fragment fragment = NewPersonPageFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    public long getAnchorUid() {
        // Returns 0 when the intent has no uid extra.
        return getIntent().getLongExtra(EXTRA_ANCHOR_UID, 0);
    }
}
