/*
 * Handles the server's answer to posting an interview. Every answer first logs its code to
 * analytics, hides the loading view and enables the action bar's right button again, so a failed
 * post can be sent again. Success opens the interview screen with the returned moment and finishes
 * the host activity. Failure shows exactly one error message.
 */
package com.duowan.lolbox.moment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.moment.interview.BoxInterviewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * The interview posted: on success the new interview opens in place of this screen; a failure is
 * told (a server message first), and a deleted bar (-117) leaves the recent bars.
 */
class InterviewPostCallback implements UICallback2<BoxMoment, String> {
	final BoxMomentPostInterviewFragment fragment;

	InterviewPostCallback(BoxMomentPostInterviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int code, BoxMoment moment, String message) {
		MobclickAgent.onEvent(fragment.getActivity(), "moment_post_result", "" + code);
		fragment.loadingView.setVisibility(View.GONE);
		fragment.actionBar.getRightView().setEnabled(true);
		if (code == 0) {
			ToastUtil.showSuccess(!TextUtils.isEmpty(message) ? message : "创建访谈成功");
			Intent intent = new Intent(fragment.getActivity(), BoxInterviewActivity.class);
			intent.putExtra(BoxInterviewActivity.EXTRA_MOMENT_INFO, moment);
			fragment.startActivity(intent);
			fragment.getActivity().finish();
			return;
		}
		// The recent bar is removed before the message chain runs, and the chain still runs for
		// this code: -117 with no server message shows "发布失败！-117".
		if (code == -117) {
			ModelManager.getInstance().getVideoLayoutUtils().removeRecentBar(fragment.barId, UserSession.getUserId());
		}
		// A non-empty server message always wins over the built-in text for the code.
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showError(message);
		} else if (code == -112) {
			ToastUtil.showError("创建访谈失败，内容包含敏感词汇!");
		} else if (code == -115) {
			ToastUtil.showError("创建访谈失败，发布频率太快了!");
		} else if (code == -116) {
			ToastUtil.showError("由于您违反了社区规则，您暂时无权创建访谈。");
		} else if (code == -1000) {
			ToastUtil.showError("网络异常，请检查网络连接！");
		} else if (code == -101) {
			ToastUtil.showError("登录已失效，请重新登录！");
		} else if (code == -1001) {
			ToastUtil.showError("服务器出错，请稍后重试！");
		} else {
			ToastUtil.showError("发布失败！" + code);
		}
	}
}
