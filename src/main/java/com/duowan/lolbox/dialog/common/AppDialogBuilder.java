/*
 * Keeps a context; create makes a new AlertDialogBuilder with id 0 on each call, so its button
 * listeners hear id 0.
 */
package com.duowan.lolbox.dialog.common;

import android.content.Context;

import com.duowan.lolbox.dialog.AlertDialogBuilder;

/** Makes the box's alert dialog. */
public class AppDialogBuilder {

	private final Context context;

	public AppDialogBuilder(Context context) {
		this.context = context;
	}

	public AlertDialogBuilder create() {
		return new AlertDialogBuilder(context, 0);
	}
}
