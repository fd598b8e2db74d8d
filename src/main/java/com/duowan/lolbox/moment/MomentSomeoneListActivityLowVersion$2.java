/*
 * Event receiver tied to the activity that keeps its moments list in step with what happens on the
 * moment detail screen; the activity registers it for MomentDetailActivity events. Each handler
 * finds the moment whose id matches the event's moment, then updates or removes it. It then calls
 * notifyDataSetChanged so the list redraws. Only the first match is handled, and a null event
 * argument does nothing.
 */
package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.db.entity.BoxMoment;

class MomentSomeoneListActivityLowVersion$2 extends com.duowan.mobile.service.EventReceiver {

	final MomentSomeoneListActivityLowVersion activity;

	MomentSomeoneListActivityLowVersion$2(MomentSomeoneListActivityLowVersion momentsomelistactivitylowversion) {
		super();
		activity = momentsomelistactivitylowversion;
	}

	@com.duowan.mobile.service.EventMethod(id = 6)
	public void onReport(BoxMoment report) {
		if (report != null) {
			// The indexed loop returns right after remove, so the shifted indexes are never
			// visited again.
			for (int i = 0; i < activity.moments.size(); i++) {
				BoxMoment sm = (BoxMoment) activity.moments.get(i);
				if (report.getMomId() == sm.getMomId()) {
					activity.moments.remove(i);
					activity.adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@com.duowan.mobile.service.EventMethod(id = 5)
	public void onDelete(BoxMoment delete) {
		if (delete != null) {
			for (int i = 0; i < activity.moments.size(); i++) {
				BoxMoment sm = (BoxMoment) activity.moments.get(i);
				if (delete.getMomId() == sm.getMomId()) {
					activity.moments.remove(i);
					activity.adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@com.duowan.mobile.service.EventMethod(id = 0)
	public void onBackFromMomentDetail(BoxMoment data) {
		if (data != null && activity.moments.size() > 0) {
			// The matching entry is changed in place, so the adapter shows the new comment count,
			// favor count and favored flag without a reload.
			for (Object obj : activity.moments) {
				BoxMoment sm = (BoxMoment) obj;
				if (data.getMomId() == sm.getMomId()) {
					sm.setComCount(data.getComCount());
					sm.setFavorCount(data.getFavorCount());
					sm.setFavored(data.isFavored());
					activity.adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * 从动态详情返回的时候刷新页面，用这个
	 */
	@com.duowan.mobile.service.EventMethod(id = 1)
	public void onBackFromMomentDetailDelete(BoxMoment data) {
		if (data != null && activity.moments.size() > 0) {
			for (Object obj : activity.moments) {
				BoxMoment sm = (BoxMoment) obj;
				if (data.getMomId() == sm.getMomId()) {
					// Removing inside a for-each works only because the break below ends the loop
					// first; continuing to iterate an ArrayList after a removal can throw
					// ConcurrentModificationException.
					activity.moments.remove(sm);
					activity.adapter.notifyDataSetChanged();
					// When the last moment is gone, the empty view in the list header is shown;
					// otherwise it is kept hidden.
					if (activity.moments.isEmpty()) {
						if (!activity.emptyView.isShown()) {
							activity.emptyView.setVisibility(View.VISIBLE);
						}
					} else {
						activity.emptyView.setVisibility(View.GONE);
					}
					break;
				}
			}
		}

	}
}
