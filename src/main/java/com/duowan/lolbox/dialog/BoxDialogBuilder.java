package com.duowan.lolbox.dialog;

import android.content.Context;

/** Makes the box's confirm dialog; hands on to DialogBuilder. */
public class BoxDialogBuilder extends DialogBuilder {

	public BoxDialogBuilder(Context context) {
		super(context);
	}
}
