/*
 * Ends a category load by hiding the category screen's loading view and settling its pulled list.
 */
package com.duowan.lolbox.moment;

/** CelebrityWallFinishTask for the celebrity categories. */
class CelebrityWallCategoryFinishTask extends CelebrityWallFinishTask {

	CelebrityWallCategoryFinishTask(CelebrityWallCategoryActivity activity) {
		super(activity.getLoadingView(), activity.pullListView);
	}
}
