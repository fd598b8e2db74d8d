package com.duowan.lolbox.moment;

import com.duowan.lolbox.view.SwitchView;

/**
 * The push switch of the post screens: its state is whether the post is pushed to the fans.
 */
class PushSwitchListener implements SwitchView.onSwitchListenser {
	final BoxMomentPostBaseFragment fragment;

	PushSwitchListener(BoxMomentPostBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitch(SwitchView view, boolean isOn) {
		view.setOn(isOn);
		fragment.pushRequested = isOn;
	}
}
