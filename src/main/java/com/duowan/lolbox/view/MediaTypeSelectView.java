/*
 * Shows a row of three buttons that pick a media type, coded 1 for the normal button, 2 for the
 * joke button and 3 for the castshow button. The selected button gets the highlight color at 16
 * sp, and an unselected one gets translucent white at 14 sp. While enabled, a click moves the
 * highlight and then always reports the current type to the listener, even when it did not change.
 * setMediaType moves the highlight without calling the listener.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;

/**
 * 拍摄页面媒体类型选择器
 *
 */
public class MediaTypeSelectView extends LinearLayout implements View.OnClickListener {
	private TextView btnNormal;
	private TextView btnCastshow;
	private TextView btnJoke;
	
	private Method.Func1<Integer, Void> mediaTypeSelectListener;
	/**
	 * Starts at 1 without applying the selected style, so the initial look of button 1 comes from
	 * the layout.
	 */
	private int currType = 1;
	
	/**
	 * Kept separately because the click listeners sit on the child buttons, and disabling this
	 * parent does not stop those children from firing.
	 */
	private boolean enabled = true;

	public MediaTypeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.box_quickcam_layout_media_type_select, this);
		
		btnNormal = (TextView) findViewById(R.id.btn_media_type_normal);
		btnCastshow = (TextView) findViewById(R.id.btn_media_type_castshow);
		btnJoke = (TextView) findViewById(R.id.btn_media_type_joke);
		
		btnNormal.setOnClickListener(this);
		btnCastshow.setOnClickListener(this);
		btnJoke.setOnClickListener(this);

	}
	
	public void setOnMediaTypeSelectListener(Method.Func1<Integer, Void> listener){
		mediaTypeSelectListener = listener;
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		this.enabled = enabled;
	}
	
	public void setMediaType(int type) {
		// Only acts on a real change; an unknown type clears the old highlight but styles no
		// button.
		if(type != currType){
			setTypeUnselected(currType);
			setTypeSelected(type);
			currType = type;
		}
	}

	@Override
	public void onClick(View v) {
		if(enabled){
			if(v == btnNormal){
				if(currType != 1){
					setTypeUnselected(currType);
					currType = 1;
					setTypeSelected(currType);
				}
			}else if(v == btnCastshow){
				if(currType != 3){
					setTypeUnselected(currType);
					currType = 3;
					setTypeSelected(currType);
				}
			}else if(v == btnJoke){
				if(currType != 2){
					setTypeUnselected(currType);
					currType = 2;
					setTypeSelected(currType);
				}
			}
			
			// Called on every enabled click, including a click on the type that is already
			// selected.
			if(mediaTypeSelectListener != null){
				mediaTypeSelectListener.invoke(currType);
			}
		}
	}
	
	private void setTypeSelected(int type){
		switch (type) {
		case 1:
			btnNormal.setTextColor(0xFFFFB20D);
			btnNormal.setTextSize(16);
			break;
		case 2:
			btnJoke.setTextColor(0xFFFFB20D);
			btnJoke.setTextSize(16);
			break;
		case 3:
			btnCastshow.setTextColor(0xFFFFB20D);
			btnCastshow.setTextSize(16);
			break;
		}
	}
	
	private void setTypeUnselected(int type){
		switch (type) {
		case 1:
			btnNormal.setTextColor(0x5fffffff);
			btnNormal.setTextSize(14);
			break;
		case 2:
			btnJoke.setTextColor(0x5fffffff);
			btnJoke.setTextSize(14);
			break;
		case 3:
			btnCastshow.setTextColor(0x5fffffff);
			btnCastshow.setTextSize(14);
			break;
		}
	}
}
