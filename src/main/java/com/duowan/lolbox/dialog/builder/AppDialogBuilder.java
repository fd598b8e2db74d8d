package com.duowan.lolbox.dialog.builder;

import android.content.Context;

/** Makes the box's alert dialog; hands on to dialog.common.AppDialogBuilder. */
public class AppDialogBuilder extends com.duowan.lolbox.dialog.common.AppDialogBuilder {

	public AppDialogBuilder(Context context) {
		super(context);
	}
}
