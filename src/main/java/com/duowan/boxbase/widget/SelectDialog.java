package com.duowan.boxbase.widget;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * BoxRadioDialog under the names of the select dialog: a list of strings with the selected one
 * marked; tapping a row closes the dialog and reports the row to the OnSelectListener.
 */
public class SelectDialog extends BoxRadioDialog {

	/**
	 * Told of the chosen row. The pages listen in one of three forms, so each is a default method
	 * and a listener overrides the one it uses; the dialog calls all three.
	 */
	public interface OnSelectListener {
		default void onSelect(SelectDialog dialog, int selection, List<String> data) {
		}

		/** v is null: the dialog gives no view. */
		default void onSelectChanged(View v, int index) {
		}

		default void onSelect(Object item, int position) {
		}
	}

	public SelectDialog(Activity context) {
		super(context);
	}

	@Override
	public SelectDialog setItems(List<String> items, int selection) {
		super.setItems(items, selection);
		return this;
	}

	public SelectDialog setData(List<String> items) {
		super.setItems(items);
		return this;
	}

	@Override
	public SelectDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	public SelectDialog setOnSelectListener(final OnSelectListener listener) {
		setOnRadioSelectListener(new OnRadioSelectListener() {
			@Override
			public void onSelect(BoxRadioDialog dialog, int position, List<String> items) {
				listener.onSelect(SelectDialog.this, position, items);
				listener.onSelectChanged(null, position);
				listener.onSelect(items.get(position), position);
			}
		});
		return this;
	}

	public SelectDialog setOnItemSelectedListener(OnSelectListener listener) {
		return setOnSelectListener(listener);
	}

	public void showDialog() {
		show();
	}

	public boolean isDialogShowing() {
		return isShowing();
	}

	public void dismissDialog() {
		dismiss();
	}
}
