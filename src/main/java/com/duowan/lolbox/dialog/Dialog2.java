package com.duowan.lolbox.dialog;

import android.content.Context;

/** The box's confirm dialog under another name (the one DialogBuilder makes). */
public class Dialog2 extends BoxDialog {

	public Dialog2(Context context) {
		super(context);
	}
}
