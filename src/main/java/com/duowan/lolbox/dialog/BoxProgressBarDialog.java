/*
 * Dialog with a label and a progress bar taken from its layout, sized to three fifths of the
 * screen width. Callers set the maximum with setMax and then push values with setProgress, which
 * caps each value at that maximum. The label only changes when it is given non-empty text.
 */
package com.duowan.lolbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.lolbox.R;

public class BoxProgressBarDialog extends Dialog {

	ProgressBar progressBar;
	TextView dialogTv;

	/**
	 * Null or empty text is ignored, and the previous label stays.
	 */
	public void setTextContent(String text) {
		if (!TextUtils.isEmpty(text)) {
			dialogTv.setText(text);
		}
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Only swaps the reference that setMax and the progress methods use; the bar shown in the
	 * layout is not replaced.
	 */
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public BoxProgressBarDialog(Context context) {
		super(context, R.style.lolbox_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.box_progressbar_dialog, null);
		dialogTv = (TextView) view.findViewById(R.id.dialog_tv);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		setCancelable(true);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 取屏幕宽度
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Multiplying before dividing keeps integer division accurate: a width of 1366 gives 4098
		// / 5 = 819.
		lp.width = (screenWidth * 3 / 5);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	public void setMax(int max) {
		progressBar.setMax(max);
	}
	public int getProgress() {
		return progressBar.getProgress();
	}

	/**
	 * Values above the max become the max, so with a max of 100 a value of 150 gives 100. Negative
	 * values are not checked here.
	 */
	public void setProgress(int prog) {
		if (prog <= progressBar.getMax()) {
			progressBar.setProgress(prog);
		} else {
			progressBar.setProgress(progressBar.getMax());
		}
	}
}
