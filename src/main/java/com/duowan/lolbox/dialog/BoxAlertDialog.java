/*
 * Adds only a Builder, whose create makes a new dialog from its context on each call.
 */
package com.duowan.lolbox.dialog;

import android.content.Context;

/** The box's confirm dialog under another name. */
public class BoxAlertDialog extends BoxDialog {

	public BoxAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public BoxAlertDialog create() {
			return new BoxAlertDialog(context);
		}
	}
}
