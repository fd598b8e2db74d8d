package com.duowan.lolbox.ybstore.giftsys;

import com.duowan.lolbox.dialog.OnListItemSelectedListener;

import java.util.List;

/**
 * A preset quantity chosen: it goes into the count field (which shows its cost) and stays marked.
 */
class OptionSelectedListener implements OnListItemSelectedListener {
	private final BoxGiftSendActivity activity;

	OptionSelectedListener(BoxGiftSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListItemSelected(int dialogId, int position, List data) {
		if (activity.descList != null && position >= 0 && position < activity.descList.size()) {
			activity.selectedOption = position;
			activity.giftCountInput.setText(String.valueOf(activity.descList.get(position).iQty));
		}
	}
}
