/*
 * Keeps a context and makes a new Dialog2 from it on each call; create and createConfirmDialog are
 * the same.
 */
package com.duowan.lolbox.dialog;

import android.content.Context;

/** Makes the box's confirm dialog. */
public class DialogBuilder {

	private final Context context;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public Dialog2 createConfirmDialog() {
		return new Dialog2(context);
	}

	public Dialog2 create() {
		return createConfirmDialog();
	}
}
