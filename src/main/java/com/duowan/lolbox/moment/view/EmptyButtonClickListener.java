package com.duowan.lolbox.moment.view;

import android.view.View;

/**
 * The empty page's button loads the page again.
 */
class EmptyButtonClickListener implements View.OnClickListener {
	final MomentSomeonBaseFragment fragment;

	EmptyButtonClickListener(MomentSomeonBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reloadData();
	}
}
