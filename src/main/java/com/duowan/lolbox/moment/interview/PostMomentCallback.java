package com.duowan.lolbox.moment.interview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.view.ToastHelper;

/**
 * The interview posted: the time is kept (for the one-second gap between posts) and the new
 * interview opens in place of this screen; a failure is told, the server's message first.
 */
class PostMomentCallback implements UICallback2<BoxMoment, String> {
	final BoxInterviewPostActivity activity;

	PostMomentCallback(BoxInterviewPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, BoxMoment moment, String message) {
		activity.loadingView.setVisibility(View.GONE);
		if (code == 0) {
			BoxInterviewPostActivity.prefs.edit().putLong("last_post_time", System.currentTimeMillis()).commit();
			ToastHelper.makeText(!TextUtils.isEmpty(message) ? message : "发起访谈成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, BoxInterviewActivity.class);
			intent.putExtra(BoxInterviewActivity.EXTRA_MOMENT_INFO, moment);
			activity.startActivity(intent);
			activity.finish();
		} else {
			ToastHelper.makeText(!TextUtils.isEmpty(message) ? message : "发表访谈失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
