package com.duowan.lolbox.group;

import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.view.SwitchView;

/**
 * The group's message notices switched on or off; the switch goes back when saving fails.
 */
class MsgSwitchListener implements SwitchView.onSwitchListenser {
	private final BoxGroupCardActivity activity;

	MsgSwitchListener(BoxGroupCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwitch(final SwitchView view, final boolean isOn) {
		GroupClient.setNotifictation(activity.groupId, isOn, new ImClient.ImCallback<Boolean>() {
			@Override
			public void onCallback(Boolean saved) {
				if (!activity.isFinishing() && !Boolean.TRUE.equals(saved)) {
					view.setOn(!isOn);
				}
			}
		});
	}
}
