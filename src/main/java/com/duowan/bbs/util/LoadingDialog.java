/*
 * Dialog that shows a loading layout with one text line, built entirely in the constructor and
 * centred on screen with no dimming behind it.
 */
package com.duowan.bbs.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StyleRes;
import com.duowan.bbs.ViewIds;

public class LoadingDialog extends Dialog {
	private WindowManager.LayoutParams lp;
	private LayoutInflater inflater;
	private Context mContext;
	private TextView loadtext;

	public LoadingDialog(Context cx) {
		super(cx, StyleRes.loadingDialog);
		mContext = cx;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loadview = inflater.inflate(LayoutIds.loadingDialog, null);
		setContentView(loadview);
		loadtext = (TextView) loadview.findViewById(ViewIds.loading_text);

		// The window attributes are edited and written back: centred both ways, dimAmount 0 leaves
		// the screen behind undimmed, and alpha 1 keeps the dialog fully opaque.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Replaces the message in the loading_text view found at construction.
	 */
	public void setLoadText(String string) {

		loadtext.setText(string);

	}
}
