package com.duowan.lolbox.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.duowan.lolbox.R;

/**
 * The box's alert dialog with an id: its buttons' DialogClickListeners hear the dialog and the
 * id; the tip forms carry a message and only the confirm button.
 */
public class AlertDialogBuilder extends ConfirmDialog {

	private final int id;

	public AlertDialogBuilder(Context context, int id) {
		super(context, id);
		this.id = id;
	}

	/** A message with only the confirm button. */
	public static AlertDialogBuilder createTip(Context context, int id, int messageId) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(context, id);
		dialog.setMessage(messageId);
		dialog.hideCancelButton();
		return dialog;
	}

	public static AlertDialogBuilder create(Context context, int id, int messageId) {
		return createTip(context, id, messageId);
	}

	public static AlertDialogBuilder build(Context context, int id, int messageId) {
		return createTip(context, id, messageId);
	}

	/** The notice before the gender is chosen; its confirm button tells the listener. */
	public static AlertDialogBuilder createNotice(Context context, DialogClickListener listener) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(context, 0);
		dialog.setMessage(R.string.str_title_select_gender);
		dialog.setConfirmListener(dialog.wrap(listener));
		return dialog;
	}

	private OnClickListener wrap(final DialogClickListener listener) {
		return new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(AlertDialogBuilder.this, id);
				}
			}
		};
	}

	public void setPositiveButton(String text, DialogClickListener listener) {
		setPositiveButton(text, wrap(listener));
	}

	/** The dialog's one button (the confirm one). */
	public void setButton(String text, DialogClickListener listener) {
		hideCancelButton();
		setPositiveButton(text, wrap(listener));
	}

	public void setPositiveListener(OnClickListener listener) {
		setPositiveButton(listener);
	}

	public void setCloseable(boolean closeable) {
		setCancelable(closeable);
	}

	/** Shows the message alone, without buttons, while something is under way. */
	public void showLoading() {
		hideCancelButton();
		setPositiveButtonVisiable(false);
		show();
	}

	public void build() {
		show();
	}
}
