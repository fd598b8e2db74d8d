package com.duowan.lolbox.dialog;

import android.app.Activity;
import android.content.Context;

import com.duowan.boxbase.widget.BoxRadioDialog;

import java.util.List;

/**
 * BoxRadioDialog with an id: a list with the chosen row marked; tapping a row closes it and
 * tells the listeners the id, the row and the items.
 */
public class ListDialog extends BoxRadioDialog {

	private final int id;
	private OnListItemSelectedListener itemListener;
	private ListDialogListener listener;

	public ListDialog(Context context) {
		this(context, 0);
	}

	public ListDialog(Context context, int id) {
		super((Activity) context);
		this.id = id;
		setOnRadioSelectListener(new OnRadioSelectListener() {
			@Override
			public void onSelect(BoxRadioDialog dialog, int position, List<String> items) {
				if (itemListener != null) {
					itemListener.onListItemSelected(ListDialog.this.id, position, items);
				}
				if (listener != null) {
					listener.onFilterChosen(ListDialog.this.id, position, items);
				}
			}
		});
	}

	public void setSingleChoiceItems(List<String> items, int selection) {
		setItems(items, selection);
	}

	public void setSelectedIndex(int selection) {
		setSelection(selection);
	}

	/** The second argument is kept for the callers that pass it; the row is marked either way. */
	public void setSelectedIndex(int selection, boolean notify) {
		setSelection(selection);
	}

	public void setHeaderText(String title) {
		setTitle(title);
	}

	public void setOnItemSelectedListener(OnListItemSelectedListener listener) {
		itemListener = listener;
	}

	public void setListener(ListDialogListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		getDialog().cancel();
	}
}
