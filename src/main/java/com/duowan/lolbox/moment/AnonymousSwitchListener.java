package com.duowan.lolbox.moment;

import com.duowan.lolbox.view.SwitchView;

/**
 * The post screen's anonymous switch: the moment is posted anonymously while it is on.
 */
class AnonymousSwitchListener implements SwitchView.onSwitchListenser {
	final MomentPostNewsActivity activity;

	AnonymousSwitchListener(MomentPostNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitch(SwitchView v, boolean switchOn) {
		activity.anonymous = switchOn;
	}
}
