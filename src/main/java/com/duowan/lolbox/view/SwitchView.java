/*
 * ImageView that acts as an on/off switch by swapping between two drawables, starting off. Each
 * click either flips the state and redraws before telling the listener the new state, or, with
 * autoSwitch off, only reports the state the user asked for and leaves the change to a later setOn
 * call.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.duowan.lolbox.R;

public class SwitchView extends ImageView implements View.OnClickListener{

	private boolean isOn = false;
	private boolean autoSwitch = true;
	private onSwitchListenser onSwitchListenser;
	
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(R.drawable.lolbox_switch_off);
		setOnClickListener(this);
	}
	
	public boolean isOn() {
		return isOn;
	}
	
	public void setOn(boolean isOn) {
		this.isOn = isOn;
		setImageResource(isOn ? R.drawable.lolbox_switch_on : R.drawable.lolbox_switch_off);
	}
	
	public void setAutoSwitch(boolean autoSwitch) {
		this.autoSwitch = autoSwitch;
	}
	
	public void setOnSwitchListenser(onSwitchListenser onSwitchListenser) {
		this.onSwitchListenser = onSwitchListenser;
	}

	@Override
	public void onClick(View v) {
		if (autoSwitch) {
			isOn = !isOn;
			setImageResource(isOn ? R.drawable.lolbox_switch_on : R.drawable.lolbox_switch_off);
			if (onSwitchListenser != null) {
				onSwitchListenser.onSwitch(this, isOn);
			}
		} else {
			// In manual mode the reported value is the opposite of the current state; isOn and the
			// image stay as they are until the caller confirms with setOn.
			if (onSwitchListenser != null) {
				onSwitchListenser.onSwitch(this, !isOn);
			}
		}
	}
	
	public static interface onSwitchListenser {
		public void onSwitch(SwitchView view, boolean isOn);
	}

}
