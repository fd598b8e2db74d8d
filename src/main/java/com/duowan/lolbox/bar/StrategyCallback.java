package com.duowan.lolbox.bar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.ToastUtil;

import org.json.JSONArray;

/**
 * The strategies loaded (StrategyLoader): the list shows them, or a failure says so; the loading
 * view goes and a pull ends.
 */
class StrategyCallback extends Handler {
	private final BoxHeroStrategyFragment fragment;

	StrategyCallback(BoxHeroStrategyFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.loadingView.setVisibility(View.GONE);
		fragment.scrollView.onRefreshComplete();
		if (msg.what == 0) {
			ToastUtil.makeFailure(fragment.getString(R.string.label_get_data_error)).show();
			return;
		}
		try {
			BoxHeroStrategyFragment.showStrategies(fragment, new JSONArray((String) msg.obj));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
