package com.duowan.lolbox.friend;

import com.duowan.boxbase.widget.SelectDialog;

/**
 * The chosen server name goes into the server field.
 */
class ServerSelectListener implements SelectDialog.OnSelectListener {
	private final BoxAddFriendByLOLActivity activity;

	ServerSelectListener(BoxAddFriendByLOLActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(Object item, int position) {
		activity.serverTextView.setText(String.valueOf(item));
	}
}
