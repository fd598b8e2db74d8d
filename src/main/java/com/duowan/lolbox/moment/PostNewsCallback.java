package com.duowan.lolbox.moment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.view.BoxToast;

/**
 * The post screen's post answer: success closes the screen and keeps the time for the next
 * post's wait; a failure shows the server's message.
 */
class PostNewsCallback implements UICallback2<BoxMoment, String> {
	final MomentPostNewsActivity activity;

	PostNewsCallback(MomentPostNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, BoxMoment moment, String errMsg) {
		if (!activity.isFinishing()) {
			activity.loadingView.setVisibility(View.GONE);
		}
		if (code == 0) {
			BoxToast.makeText("发表动态成功", Toast.LENGTH_SHORT).show();
			MomentPostNewsActivity.postPrefs.edit().putLong("last_post_time", System.currentTimeMillis()).apply();
			activity.finish();
		} else if (!TextUtils.isEmpty(errMsg)) {
			BoxToast.makeText(errMsg, Toast.LENGTH_SHORT).show();
		} else {
			BoxToast.makeText("发表动态失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}
}
