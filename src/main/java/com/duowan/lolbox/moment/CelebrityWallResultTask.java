/*
 * Carries one load's answer to the screen's thread and applies it there. On success,
 * CelebrityWallRows turns the items into rows and either replaces or extends the shown list. On a
 * network error it shows a toast, and any other code changes nothing.
 */
package com.duowan.lolbox.moment;

import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.view.BoxToast;

import java.util.List;

/**
 * A celebrity wall answer on the screen's thread: its rows are shown (a "more" load, type 3, adds
 * them); a network failure is told.
 */
class CelebrityWallResultTask implements Runnable {
	/**
	 * This is the screen's own row list, changed in place so that its adapter sees the new rows.
	 */
	private final List<CelebrityWall> shown;
	private final BaseAdapter adapter;
	private final TextView emptyView;
	private final ResponseCode code;
	private final List items;
	private final int loadViewType;

	CelebrityWallResultTask(CelebrityWallActivity activity, DataFrom from, ResponseCode code, List items, int loadViewType) {
		this(activity.wallList, activity.adapter, activity.emptyTextView, code, items, loadViewType);
	}

	CelebrityWallResultTask(List<CelebrityWall> shown, BaseAdapter adapter, TextView emptyView, ResponseCode code,
			List items, int loadViewType) {
		this.shown = shown;
		this.adapter = adapter;
		this.emptyView = emptyView;
		this.code = code;
		this.items = items;
		this.loadViewType = loadViewType;
	}

	@Override
	public void run() {
		if (code == ResponseCode.SUCCESS) {
			// Only type 3 appends. For example, a type 2 reload clears the shown rows first and
			// then adds the new ones, and the empty text shows only if the result has no rows.
			CelebrityWallRows.show(shown, items, loadViewType == 3, adapter, emptyView);
		} else if (code == ResponseCode.NETWORK_ERROR) {
			// Other failure codes leave the list and the empty text as they were.
			BoxToast.makeResText(R.string.box_net_error, Toast.LENGTH_SHORT).show();
		}
	}
}
