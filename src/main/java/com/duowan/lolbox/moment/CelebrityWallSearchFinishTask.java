package com.duowan.lolbox.moment;

/** CelebrityWallFinishTask for a celebrity search (no pulled list). */
class CelebrityWallSearchFinishTask extends CelebrityWallFinishTask {

	CelebrityWallSearchFinishTask(CelebrityWallSearchActivity activity) {
		super(activity.getLoadingView(), null);
	}
}
