package com.duowan.lolbox.moment;

import com.duowan.lolbox.db.entity.BoxMoment;

import java.util.ArrayList;

/**
 * Moments changed in someone's list: the main list's same moments take their comment and favor
 * counts and favor state, and the list shows them.
 */
class MomentSyncTask implements Runnable {
	final MomentMainListActivity activity;
	private final ArrayList changed;

	MomentSyncTask(MomentMainListActivity activity, ArrayList changed) {
		this.activity = activity;
		this.changed = changed;
	}

	@Override
	public void run() {
		if (changed == null) {
			return;
		}
		for (Object item : changed) {
			if (!(item instanceof BoxMoment)) {
				continue;
			}
			BoxMoment moment = (BoxMoment) item;
			for (BoxMoment shown : activity.moments) {
				if (shown.getMomId() == moment.getMomId()) {
					shown.setComCount(moment.getComCount());
					shown.setFavorCount(moment.getFavorCount());
					shown.setFavored(moment.isFavored());
				}
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MomentMainListActivity.refreshList(activity);
			}
		});
	}
}
