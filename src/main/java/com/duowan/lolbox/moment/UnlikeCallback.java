package com.duowan.lolbox.moment;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.utils.FormatUtils;

/**
 * The unlike sent: when the server refuses it, the moment is shown liked again with its count
 * from before.
 */
class UnlikeCallback implements UISimpleCallback {
	final MomentDetailActivity activity;
	private final int likes;

	UnlikeCallback(MomentDetailActivity activity, int likes) {
		this.activity = activity;
		this.likes = likes;
	}

	@Override
	public void onResponse(int code) {
		if (code != 0 && activity.moment != null) {
			activity.moment.setFavored(true);
			activity.moment.setFavorCount(likes);
			activity.likeIcon.setImageResource(R.drawable.icon_good_press);
			activity.likeCount.setText(FormatUtils.formatCount(likes));
		}
	}
}
