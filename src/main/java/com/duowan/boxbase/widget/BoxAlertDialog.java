/*
 * Wraps a themed Dialog that shows a title, a message and OK/Cancel buttons. The constructor sizes
 * the window from the screen width and hides the title and message until a setter fills them. The
 * setters return this so calls can be chained before show(). Either button first dismisses the
 * dialog and then reports OP_OK or OP_CANCEL to the listener set by setOnClickListener.
 */
package com.duowan.boxbase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.boxbase.R;

public class BoxAlertDialog implements BoxDialogInterface {
	private Activity mContext;
	private Dialog mDialog;
	private TextView mTitleTv;
	private TextView mMessageTv;
	private Button mOkBtn;
	private Button mCancelBtn;
	
	/**
	 * Optional; while it is null, both buttons only dismiss the dialog.
	 */
	private DialogInterface.OnClickListener mClickListener;
	
	/**
	 * Passed as the second argument of the listener's onClick, telling which button was pressed.
	 */
	public static final int OP_OK = 0;
	public static final int OP_CANCEL = 1;
	
	@SuppressWarnings("deprecation")
	public BoxAlertDialog(Activity context){
		mDialog = new Dialog(context, R.style.box_dialog);
		mContext = context;
		mDialog.setContentView(R.layout.box_alert_dialog_layout);
		
		// Only ORIENTATION_LANDSCAPE sets true; any other value, including an undefined
		// orientation, falls back to the portrait width factor.
		boolean isOrientationLandscape = false;
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isOrientationLandscape = true;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			isOrientationLandscape = false;
		}
		DisplayMetrics dm = new DisplayMetrics();
		mDialog.getWindow().getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
		// Landscape takes half the width, any other orientation 80%, e.g. 1080 px wide in portrait
		// gives 864 px, 1920 px in landscape gives 960 px.
		p.width = (int) (dm.widthPixels * (isOrientationLandscape ? 0.5 : 0.8));
		mDialog.getWindow().setAttributes(p);
		
		// A tap outside the window does not close it.
		mDialog.setCanceledOnTouchOutside(false);
		
		mTitleTv = (TextView)mDialog.findViewById(R.id.box_alert_dialog_title_tv);
		mMessageTv = (TextView)mDialog.findViewById(R.id.box_alert_dialog_message_tv);
		// Lets links inside the message text respond to taps.
		mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Both views stay hidden until setTitle or setMessage makes them visible.
		mTitleTv.setVisibility(View.GONE);
		mMessageTv.setVisibility(View.GONE);
		
		mCancelBtn = (Button)mDialog.findViewById(R.id.box_alert_dialog_cannel_btn);
		mOkBtn = (Button)mDialog.findViewById(R.id.box_alert_dialog_ok_btn);
		
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the listener already sees the dialog
				// closed.
				dismiss();
				if (mClickListener != null){
					mClickListener.onClick(mDialog, OP_CANCEL);
				}
			}
		});
		
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mClickListener != null){
					mClickListener.onClick(mDialog, OP_OK);
				}
			}
		});
		
	}
	public BoxAlertDialog setTitle(CharSequence title){
		mTitleTv.setText(title);
		mTitleTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	public BoxAlertDialog setMessage(CharSequence message){
		// A null or empty message leaves the current text and visibility unchanged, whereas the
		// resource-id overload always shows the view.
		if (! TextUtils.isEmpty(message)) {
			mMessageTv.setText(message);
			mMessageTv.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public BoxAlertDialog setOkBtnText(CharSequence text){
		mOkBtn.setText(text);
		return this;
	}
	
	public BoxAlertDialog setCancelBtnText(CharSequence text){
		mCancelBtn.setText(text);
		return this;
	}
	
	public BoxAlertDialog setTitle(int titleId){
		mTitleTv.setText(titleId);
		mTitleTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	public BoxAlertDialog setMessage(int messageId){
		mMessageTv.setText(messageId);
		mMessageTv.setVisibility(View.VISIBLE);
		return this;
	}
	
	public BoxAlertDialog setOkBtnText(int textId){
		mOkBtn.setText(textId);
		return this;
	}
	
	public BoxAlertDialog setCancelBtnText(int textId){
		mCancelBtn.setText(textId);
		return this;
	}
	
	public BoxAlertDialog setOnClickListener(DialogInterface.OnClickListener listener){
		mClickListener = listener;
		return this;
	}
	
	/**
	 * True hides Cancel and gives OK the full-width bottom background; false brings Cancel back
	 * and gives OK the right-side background.
	 */
	public BoxAlertDialog setOnlyOkBtn(boolean flag){
		if (flag) {
			mCancelBtn.setVisibility(View.GONE);	
			mOkBtn.setBackgroundResource(R.drawable.box_dialog_bottom_btn_bg_selector);
		} else {
			mCancelBtn.setVisibility(View.VISIBLE);
			mOkBtn.setBackgroundResource(R.drawable.box_dialog_right_btn_bg_selector);
		}
		return this;
	}

	@Override
	public Dialog getDialog() {
		return mDialog;
	}
	
	@Override
	public void show() {
		// Skips showing while the owning activity is finishing, so no window is opened for an
		// activity that is going away.
		if (mContext != null && !mContext.isFinishing()){
			mDialog.show();
		}
	}

	@Override
	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public boolean isShowing() {
		return mDialog.isShowing();
	}
	
	

}
