package com.duowan.bbs.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.bbs.AppException;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Shows a page PagedLoadThread loaded (apply puts it in the list) or the error of a failed load,
 * and ends the list's refresh.
 */
abstract class PagedLoadHandler extends Handler {

	private final Activity activity;
	private final PullToRefreshListView listView;
	private final BaseAdapter adapter;
	private final TextView footerText;
	private final ProgressBar footerProgress;

	PagedLoadHandler(Activity activity, PullToRefreshListView listView, BaseAdapter adapter, TextView footerText,
			ProgressBar footerProgress) {
		this.activity = activity;
		this.listView = listView;
		this.adapter = adapter;
		this.footerText = footerText;
		this.footerProgress = footerProgress;
	}

	/** Puts the page's data in the list: count pages of load mode mode. */
	abstract void apply(int count, Object data, int mode);

	@Override
	public void handleMessage(Message msg) {
		listView.onRefreshComplete();
		footerProgress.setVisibility(View.GONE);
		if (msg.what == 1) {
			apply(msg.arg2, msg.obj, msg.arg1);
			adapter.notifyDataSetChanged();
			footerText.setText(adapter.getCount() == 0 ? "暂无内容" : "");
		} else {
			footerText.setText("加载失败");
			((AppException) msg.obj).showError(activity);
		}
	}
}
