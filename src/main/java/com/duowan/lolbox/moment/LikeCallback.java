/*
 * Undoes an optimistic like when the server answers with a non-zero code: the liked flag, the
 * count (one less), the icon and the count text are put back.
 */
package com.duowan.lolbox.moment;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.utils.FormatUtils;

/**
 * The like sent: when the server refuses it, the moment is shown unliked again.
 */
class LikeCallback implements UISimpleCallback {
	final MomentDetailActivity activity;

	LikeCallback(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code) {
		// Code 0 needs nothing undone, and without a moment there is nothing to roll back.
		if (code != 0 && activity.moment != null) {
			activity.moment.setFavored(false);
			activity.moment.setFavorCount(activity.moment.getFavorCount() - 1);
			activity.likeIcon.setImageResource(R.drawable.icon_good);
			activity.likeCount.setText(FormatUtils.formatCount(activity.moment.getFavorCount()));
		}
	}
}
