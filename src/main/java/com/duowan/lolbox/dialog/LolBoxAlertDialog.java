/*
 * Fluent builder around LolBoxDialog. Its constructor creates the dialog at once, each setter
 * forwards to that dialog and returns the builder, and show, create and dismiss all return that
 * same instance. One builder therefore configures exactly one dialog, and setters called after
 * show change the visible dialog directly.
 */
package com.duowan.lolbox.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

@Deprecated
public class LolBoxAlertDialog {

	public static class Builder {
		private Context mContext;
		private LolBoxDialog dlg;

		public Builder(Context context) {
			this.mContext = context;
			// The cast keeps only the low 32 bits of the millisecond clock, so the id can be
			// negative. LolBoxDialog passes it as the second argument to every button listener.
			int id = (int) System.currentTimeMillis();
			dlg = new LolBoxDialog(mContext, id);
		}

		public Builder setMessage(String msg) {
			dlg.setMessage(msg);
			return this;
		}
		
		public Builder setHtmlMessage(String msg) {
			dlg.setHtmlMessage(msg);
			return this;
		}

		public Builder setMessage(int msgId) {
			dlg.setMessage(mContext.getString(msgId));
			return this;
		}

		/**
		 * Keeps the button's current label and replaces only the listener.
		 */
		public Builder setPositiveButton(
				DialogInterface.OnClickListener onPositiveClickListener) {
			dlg.setPositiveButton(onPositiveClickListener);
			return this;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener onPositiveClickListener) {
			dlg.setPositiveButton(text, onPositiveClickListener);
			return this;
		}

		public Builder setPositiveButton(int textId,
				DialogInterface.OnClickListener onPositiveClickListener) {

			String text = mContext.getResources().getString(textId);

			dlg.setPositiveButton(text, onPositiveClickListener);
			return this;
		}

		public Builder setPositiveButton(int textId, int drawbleId,
				DialogInterface.OnClickListener onPositiveClickListener) {

			String text = mContext.getResources().getString(textId);

			dlg.setPositiveButton(text, drawbleId, onPositiveClickListener);
			return this;
		}

		/**
		 * Unlike the other resource-id overloads, this one catches a missing string and uses ""
		 * instead. LolBoxDialog treats "" as a request to hide the negative button.
		 */
		public Builder setNegativeButton(int textId,
				DialogInterface.OnClickListener onClickListener) {

			String text = "";
			try {
				text = mContext.getResources().getString(textId);

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

			dlg.setNegativeButton(text, onClickListener);
			return this;
		}

		public Builder setNegativeButton(int textId, int drawble,
				DialogInterface.OnClickListener onClickListener) {

			String text = mContext.getResources().getString(textId);

			dlg.setNegativeButton(text, drawble, onClickListener);
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener onClickListener) {
			dlg.setNegativeButton(text, onClickListener);
			return this;
		}

		/**
		 * The string lookup happens inside LolBoxDialog, using the context given to its
		 * constructor.
		 */
		public Builder setNeutralButton(int textId,
				DialogInterface.OnClickListener onNeutralClickListener) {

			dlg.setNeutralButton(textId, onNeutralClickListener);
			return this;
		}

		public Builder setNeutralButton(CharSequence text,
				DialogInterface.OnClickListener onNeutralClickListener) {

			dlg.setNeutralButton(text, onNeutralClickListener);
			return this;
		}

		public Builder setNeutralButton(int textId, int drawbleId,
				DialogInterface.OnClickListener onNeutralClickListener) {

			dlg.setNeutralButton(textId, drawbleId, onNeutralClickListener);
			return this;
		}

		/**
		 * Each visibility setter makes LolBoxDialog recompute the backgrounds of all visible
		 * buttons. This replaces any drawable set through the button setters.
		 */
		public Builder setPositiveButtonVisiable(boolean visiable) {
			dlg.setPositiveButtonVisiable(visiable);
			return this;
		}

		public Builder setNegativeButtonVisiable(boolean visiable) {
			dlg.setNegativeButtonVisiable(visiable);
			return this;
		}

		public Builder setNeutralButtonVisiable(boolean visiable) {
			dlg.setNeutralButtonVisiable(visiable);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			dlg.setTitle(title);
			return this;
		}

		public Builder setTitle(int titleId) {
			dlg.setTitle(titleId);
			return this;
		}

		public Builder setTitle(String title) {
			dlg.setTitle(title);
			return this;
		}

		public Builder setView(View view) {
			dlg.setView(view);
			return this;
		}

		/**
		 * Calling this on a dialog that is already showing does nothing. The dialog is returned
		 * either way, so callers can keep it and dismiss it later.
		 */
		public LolBoxDialog show() {
			if (!dlg.isShowing()) {
				dlg.show();
			}
			return dlg;
		}

		/**
		 * Returns the dialog without showing it.
		 */
		public LolBoxDialog create() {
			return this.dlg;
		}

		/**
		 * A dialog that is not showing is left alone, so repeated calls have no further effect.
		 */
		public LolBoxDialog dismiss() {
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
			return dlg;
		}

		/**
		 * Unlike the setters above, this method and the two below return void and cannot be
		 * chained.
		 */
		public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			dlg.setOnCancelListener(onCancelListener);
		}

		public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
			dlg.setOnKeyListener(onKeyListener);
		}

		public void setCanceledOnTouchOutside(boolean cancel) {
			dlg.setCanceledOnTouchOutside(cancel);
		}
	}


}
