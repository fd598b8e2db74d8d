/*
 * Shows a bottom-anchored, full-width sheet offering two video sources and a cancel option, and
 * reports the chosen source to an OnUploadVideoClickListener passed to the constructor. initView
 * inflates the layout, positions the window, wires the three text views to onClick and stores the
 * listener.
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
import android.widget.TextView;

import com.duowan.lolbox.R;

public class BoxUploadVideoDialog extends Dialog implements OnClickListener {

	TextView sourceOtherAppTv;
	TextView sourceMobileTv;
	TextView cancelMobileTv;

	OnUploadVideoClickListener onUploadVideoClickListener;

	public BoxUploadVideoDialog(Context context,
			OnUploadVideoClickListener onUploadVideoClickListener) {
		super(context, R.style.box_bottom_dialog);
		initView(context, onUploadVideoClickListener);
	}

	private void initView(Context context, OnUploadVideoClickListener onUploadVideoClickListener) {
		setContentView(R.layout.box_upload_video_dialog);
		sourceOtherAppTv = (TextView) findViewById(R.id.box_upload_source_other_app_tv);
		sourceMobileTv = (TextView) findViewById(R.id.box_upload_source_mobile_tv);
		cancelMobileTv = (TextView) findViewById(R.id.box_cancel_tv);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		// WRAP_CONTENT height keeps the window only as tall as its three options, while bottom
		// gravity pins it to the screen's lower edge.
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.windowAnimations = R.style.photo_select_animation;
		sourceOtherAppTv.setOnClickListener(this);
		sourceMobileTv.setOnClickListener(this);
		cancelMobileTv.setOnClickListener(this);
		// The listener may be null; onClick checks it before each call, so a null listener just
		// lets the sheet dismiss.
		this.onUploadVideoClickListener = onUploadVideoClickListener;
	}

	@Override
	public void onClick(View v) {
		if (v == sourceOtherAppTv) {
			if (onUploadVideoClickListener != null) {
				onUploadVideoClickListener.onOtherAppUpload();
			}
			dismiss();
		} else if (v == sourceMobileTv) {
			if (onUploadVideoClickListener != null) {
				onUploadVideoClickListener.onMobileUpload();
			}
			dismiss();
		} else if (v == cancelMobileTv) {
			// Clicks from views other than these three fall through without dismissing.
			dismiss();
		}
	}

	/**
	 * 从本地还是其他地方获取视频的回调
	 * 
	 * 
	 */
	public interface OnUploadVideoClickListener {
		/** 从其他App获取视频 */
		void onOtherAppUpload();

		/** 从手机录制获取视频 */
		void onMobileUpload();
	}
}
