/*
 * Loading dialog that shows one line of text and does not close when the user touches outside it.
 * Each show overload first sets the text through setMessage and then shows the dialog, so the text
 * is in place before the dialog appears. setMessage(int) takes a string resource id.
 */
package com.duowan.lolbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.duowan.lolbox.R;

public class BoxLoadingDialog extends Dialog {

	private TextView tv = null;

	public BoxLoadingDialog(Context context) {
		super(context, R.style.lolbox_dialog);
		setContentView(R.layout.lolbox_loading);
		tv = (TextView) findViewById(R.id.tv);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		tv.setText(msg);
	}

	public void setMessage(int msgId) {
		tv.setText(msgId);
	}

	public void show(String msg) {
		setMessage(msg);
		show();
	}

	public void show(int msgId) {
		setMessage(msgId);
		show();
	}
	
}
