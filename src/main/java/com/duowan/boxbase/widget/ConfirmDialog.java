package com.duowan.boxbase.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.duowan.boxbase.R;

/**
 * BoxAlertDialog under the names of the confirm dialog: the positive button is OK (which
 * OP_OK), the negative one cancel (OP_CANCEL); an optional tip line follows the message.
 */
public class ConfirmDialog extends BoxAlertDialog {

	public interface OnButtonClickListener {
		void onOKClick();
	}

	private CharSequence mMessage;
	private CharSequence mTip;

	public ConfirmDialog(Activity context) {
		super(context);
	}

	@Override
	public ConfirmDialog setTitle(CharSequence title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public ConfirmDialog setMessage(CharSequence message) {
		mMessage = message;
		super.setMessage(message);
		return this;
	}

	public ConfirmDialog setTip(CharSequence tip) {
		mTip = tip;
		return this;
	}

	public ConfirmDialog setPositiveText(CharSequence text) {
		setOkBtnText(text);
		return this;
	}

	public ConfirmDialog setOkText(CharSequence text) {
		return setPositiveText(text);
	}

	public ConfirmDialog setNegativeText(CharSequence text) {
		setCancelBtnText(text);
		return this;
	}

	/** Leaves the negative button alone, on the full bottom width. */
	public ConfirmDialog hidePositiveButton() {
		View ok = getDialog().findViewById(R.id.box_alert_dialog_ok_btn);
		ok.setVisibility(View.GONE);
		getDialog().findViewById(R.id.box_alert_dialog_cannel_btn)
				.setBackgroundResource(R.drawable.box_dialog_bottom_btn_bg_selector);
		return this;
	}

	public ConfirmDialog setListener(DialogInterface.OnClickListener listener) {
		setOnClickListener(listener);
		return this;
	}

	public ConfirmDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
		return setListener(listener);
	}

	public ConfirmDialog setButtonListener(DialogInterface.OnClickListener listener) {
		return setListener(listener);
	}

	/** The listener hears the OK button only. */
	public ConfirmDialog setOnOkListener(final OnButtonClickListener listener) {
		return setListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == OP_OK) {
					listener.onOKClick();
				}
			}
		});
	}

	@Override
	public void show() {
		if (mTip != null) {
			super.setMessage(mMessage == null ? mTip : mMessage + "\n" + mTip);
		}
		super.show();
	}
}
