package com.duowan.lolbox.dialog;

import android.content.Context;

/** Builders of the box's confirm dialog; they hand on to DialogBuilder. */
public class DialogFactory {

	public static class Builder extends DialogBuilder {

		public Builder(Context context) {
			super(context);
		}
	}

	public static class ConfirmDialogBuilder extends DialogBuilder {

		public ConfirmDialogBuilder(Context context) {
			super(context);
		}
	}
}
