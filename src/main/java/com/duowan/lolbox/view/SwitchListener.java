package com.duowan.lolbox.view;

/** Hears a SwitchView turned on or off. */
public interface SwitchListener {
	void onSwitchChanged(SwitchView view, boolean on);
}
