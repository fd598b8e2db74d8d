package com.duowan.lolbox.microvideo;

import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.utils.BoxUtils;
import com.duowan.lolbox.view.BoxToast;

/**
 * The favor (or its undoing) was shown at once; if the server refuses it, the count and the icon
 * go back to what they were.
 */
class FavorResultCallback implements UISimpleCallback {

	private final BoxMicroVideoDetailActivity activity;
	private final int originAmount;
	private final boolean wasFavored;

	FavorResultCallback(BoxMicroVideoDetailActivity activity, int originAmount, boolean wasFavored) {
		this.activity = activity;
		this.originAmount = originAmount;
		this.wasFavored = wasFavored;
	}

	@Override
	public void onResponse(int code) {
		if (code == 0 || activity.isFinishing() || activity.moment == null) {
			return;
		}
		activity.moment.setFavorCount(originAmount);
		activity.moment.setFavored(wasFavored);
		activity.favorIcon.setImageResource(wasFavored ? R.drawable.micro_video_favor : R.drawable.micro_video_unfavor);
		activity.favorCountView.setText(BoxUtils.formatCount(originAmount));
		BoxToast.makeText("操作失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
