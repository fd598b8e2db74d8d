/*
 * Keeps the fragment's moment list in step with moment events: only DELETE and INFORM act,
 * dropping the first moment with the event's id and redrawing the grid.
 */
package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;

import java.util.Iterator;

/**
 * A moment deleted or reported elsewhere leaves the micro-video list.
 */
class VideoDataCallback implements VideoLoader.Callback {

	private final BoxMicroVideoListFragment fragment;

	VideoDataCallback(BoxMicroVideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMomentChanged(BoxMomentEvent event) {
		if (event.opType != BoxMomentEvent.MomentOpType.DELETE && event.opType != BoxMomentEvent.MomentOpType.INFORM) {
			return;
		}
		// Removing through the iterator avoids a ConcurrentModificationException; returning at the
		// first match leaves any later duplicate id in place.
		for (Iterator<BoxMoment> it = fragment.moments.iterator(); it.hasNext();) {
			if (it.next().getMomId() == event.boxMoment.getMomId()) {
				it.remove();
				if (fragment.adapter != null) {
					fragment.adapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}
}
