package com.duowan.lolbox;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the box's fragments. Each builds its view in onCreateView and then calls initView,
 * initData and initListener itself; those left out stay empty here.
 */
public class BoxBaseFragment extends Fragment {

	public void initView(View view) {
	}

	public void initData() {
	}

	public void initListener() {
	}

	/**
	 * True once the fragment has no activity or its activity is finishing or destroyed, so async
	 * replies stop touching views.
	 */
	public boolean isActivityDestroyed() {
		Activity activity = getActivity();
		return activity == null || activity.isFinishing() || activity.isDestroyed();
	}
}
