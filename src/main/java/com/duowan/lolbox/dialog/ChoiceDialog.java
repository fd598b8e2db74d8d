package com.duowan.lolbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * The choice of a picture's source (the id is the screen's for the dialog): the first row takes a
 * photo, the second picks one from the gallery; a row closes the dialog and tells the listener.
 */
public class ChoiceDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final ListView listView;
	private PhotoSourceListener listener;

	public ChoiceDialog(Context context, int id) {
		super(context);
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setItems(List<String> items, int selection) {
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items));
		listView.setItemChecked(selection, true);
	}

	public void setListener(PhotoSourceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		dismiss();
		if (listener == null) {
			return;
		}
		if (position == 0) {
			listener.onTakePhoto();
			listener.onCameraRequested();
		} else {
			listener.onPickPhoto();
			listener.onGalleryRequested();
		}
	}
}
