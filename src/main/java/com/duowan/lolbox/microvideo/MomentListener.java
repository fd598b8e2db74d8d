package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.db.entity.BoxMoment;

/**
 * The moment read afresh fills the detail screen's header, its follow button and its video.
 */
class MomentListener implements MomentLoader.Listener {

	private final BoxMicroVideoDetailActivity activity;

	MomentListener(BoxMicroVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMomentLoaded(BoxMoment moment) {
		boolean first = activity.moment == null;
		activity.moment = moment;
		activity.personId = moment.getPeronId();
		activity.relation = moment.iRelation;
		BoxMicroVideoDetailActivity.updateMomentInfo(activity, moment);
		BoxMicroVideoDetailActivity.refreshFollowState(activity, moment);
		if (first) {
			activity.initMicroVideoLayout(moment);
		}
	}
}
