package com.duowan.lolbox;

import MDW.MainTabItem;

import com.duowan.lolbox.entity.ToolItem;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.GrabOrderRequest;

import java.util.List;
import java.util.Set;

/**
 * Shows the tool tab's items: the ones given, else the ones kept from the last answer. Off the
 * main thread they are kept to what this device and user may have and get their badges; the list
 * then shows the first ones (and "more").
 */
class MainTabLoadTask implements Runnable, ProtocolWrapperCallback {

	private final LolBoxToolMainActivity3 activity;
	private final List<MainTabItem> tabs;
	private final GrabOrderRequest request = new GrabOrderRequest();

	MainTabLoadTask(LolBoxToolMainActivity3 activity) {
		this(activity, null);
	}

	MainTabLoadTask(LolBoxToolMainActivity3 activity, List<MainTabItem> tabs) {
		this.activity = activity;
		this.tabs = tabs;
	}

	@Override
	public void run() {
		if (tabs != null) {
			show(tabs);
		} else {
			NetworkTaskRunner.execute((ProtocolWrapperCallback) this, false, CachePolicy.ONLY_CACHE, request);
		}
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		List<MainTabItem> cached = request.getHandleResult(dataFrom);
		if (responseCode == ResponseCode.SUCCESS && cached != null) {
			show(cached);
		}
	}

	private void show(List<MainTabItem> items) {
		final List<ToolItem> shown = activity.filterTabItems(LolBoxToolMainActivity3.toToolItems(items));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.destroyed || shown.isEmpty()) {
					return;
				}
				LolBoxToolMainActivity3.splitTabItems(activity, shown);
				activity.toolItems.clear();
				activity.toolItems.addAll(activity.primaryItems);
				activity.toolAdapter.notifyDataSetChanged();
			}
		});
	}
}
