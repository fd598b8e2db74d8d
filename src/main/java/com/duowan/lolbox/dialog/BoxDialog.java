package com.duowan.lolbox.dialog;

import android.content.Context;

/** The box's confirm dialog under another name, with a builder of the confirm dialog. */
public class BoxDialog extends ConfirmDialog {

	public BoxDialog(Context context) {
		super(context);
	}

	public BoxDialog(Context context, int id) {
		super(context, id);
	}

	/** Builds the confirm dialog: title, message and confirm button set, then create or show. */
	public static class ConfirmDialogBuilder {

		private final BoxAlertDialog dialog;

		public ConfirmDialogBuilder(Context context) {
			dialog = new BoxAlertDialog(context);
		}

		public ConfirmDialogBuilder setTitle(int titleId) {
			dialog.setTitle(titleId);
			return this;
		}

		public ConfirmDialogBuilder setMessage(int messageId) {
			dialog.setMessage(messageId);
			return this;
		}

		public ConfirmDialogBuilder setPositiveButton(int textId, OnClickListener listener) {
			dialog.setPositiveButton(dialog.getContext().getString(textId), listener);
			return this;
		}

		public BoxAlertDialog create() {
			return dialog;
		}

		public void show() {
			dialog.show();
		}
	}
}
