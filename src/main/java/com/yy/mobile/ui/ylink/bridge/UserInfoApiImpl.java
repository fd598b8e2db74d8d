/*
 * Supplies the user-info fragment to the bridge, reusing one already held under the
 * FRAGMENT_USERINFO tag and otherwise creating a new one.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.ui.ylink.component.YLUserInfoFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.UserInfoApi;

public class UserInfoApiImpl extends UserInfoApi {
	/**
	 * Lookup tag for the fragment. Whoever adds the returned fragment must use this same tag, or
	 * later calls will not find it and will create another.
	 */
	public static final String FRAGMENT_USERINFO = "FRAGMENT_USERINFO";

	@Override
	public Fragment getFragment(FragmentActivity activity) {
		FragmentActivity fragmentActivity = activity;
		Activity proxyActivity = CoreApiManager.getInstance().getActivity();
		// A registered proxy activity takes precedence when it is a FragmentActivity, so the
		// lookup uses its fragment manager instead of the one from the passed activity.
		if (proxyActivity != null && proxyActivity instanceof FragmentActivity) {
			fragmentActivity = (FragmentActivity) proxyActivity;
		}
		YLUserInfoFragment fragment = (YLUserInfoFragment) fragmentActivity.getSupportFragmentManager()
				.findFragmentByTag(FRAGMENT_USERINFO);
		// A newly created fragment is only returned, not added here, so the caller has to attach
		// it.
		if (fragment == null) {
			fragment = YLUserInfoFragment.newInstance();
		}
		return fragment;
	}
}
