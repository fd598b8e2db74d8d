/*
 * Shows a bottom-anchored, full-width sheet with take-picture, pick-picture and cancel buttons.
 * The first two choices are forwarded to an onGetPictureChoiceCallBack given through the setter,
 * and the constructor wires all three buttons to this dialog's onClick.
 */
package com.duowan.lolbox.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.duowan.lolbox.R;

/**
 * 头像选择对话框
 * 
 */
public class BoxProfilePictureDialog extends Dialog implements OnClickListener {

	private Button takePictureBtn;

	private Button pickPictureBtn;

	private Button cancelBtn;

	private onGetPictureChoiceCallBack onGetPictureChoiceCallBack;

	public BoxProfilePictureDialog(Context context) {
		super(context, R.style.box_bottom_dialog);
		WindowManager.LayoutParams lp;
		setContentView(R.layout.box_profile_picture_dialog);
		Window window = getWindow();
		// Bottom gravity together with MATCH_PARENT width places the dialog as a strip along the
		// screen's bottom edge.
		window.setGravity(Gravity.BOTTOM);
		lp = window.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.windowAnimations = R.style.photo_select_animation;
		takePictureBtn = (Button) findViewById(R.id.take_a_picture_btn);
		pickPictureBtn = (Button) findViewById(R.id.pick_a_picture_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		takePictureBtn.setOnClickListener(this);
		pickPictureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by reference; cancel matches neither branch, and a null callback
		// makes any choice a plain dismiss.
		if (v == takePictureBtn) {
			if (onGetPictureChoiceCallBack != null) {
				onGetPictureChoiceCallBack.onTakePicture();
			}
		} else if (v == pickPictureBtn) {
			if (onGetPictureChoiceCallBack != null) {
				onGetPictureChoiceCallBack.onPickPicture();
			}
		}
		// This runs after every click, so each button closes the dialog, even when no callback is
		// set.
		dismiss();
	}

	public void setOnGetPictureChoiceCallBack(onGetPictureChoiceCallBack onGetPictureChoiceCallBack) {
		this.onGetPictureChoiceCallBack = onGetPictureChoiceCallBack;
	}

	/***
	 * 获取图片选择的callback
	 */
	public interface onGetPictureChoiceCallBack {
		/** 拍照 */
		void onTakePicture();

		/** 图片选择 */
		void onPickPicture();
	}

}
