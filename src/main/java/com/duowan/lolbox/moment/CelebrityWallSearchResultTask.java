/*
 * Binds the shared result task to the search screen's list, adapter and empty text. Searches are
 * posted as type 2, so they replace the rows.
 */
package com.duowan.lolbox.moment;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ResponseCode;

import java.util.List;

/** CelebrityWallResultTask for a celebrity search. */
class CelebrityWallSearchResultTask extends CelebrityWallResultTask {

	CelebrityWallSearchResultTask(CelebrityWallSearchActivity activity, DataFrom from, ResponseCode code, List items,
			int loadViewType) {
		super(activity.wallList, activity.adapter, activity.emptyTextView, code, items, loadViewType);
	}
}
