package com.duowan.lolbox.bar;

import android.os.Message;

import com.duowan.lolbox.utils.CommonUtil;

/**
 * Reads the hero's strategies (seven at most) off the main thread and hands the text to the
 * callback: what 1 with the text, what 0 when nothing came. The page is the load's cache mode, as
 * the hero items screen reads the same list: 1 the cache first, 0 the network.
 */
class StrategyLoader implements Runnable {
	private final BoxHeroStrategyFragment fragment;
	private final int page;
	private final StrategyCallback callback;

	StrategyLoader(BoxHeroStrategyFragment fragment, int page, StrategyCallback callback) {
		this.fragment = fragment;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public void run() {
		String url = "http://db.gamebox.example/lolcz/img/ku11/api/lolcz.php?championName=" + fragment.heroEnName
				+ "&limit=7";
		String returns = CommonUtil.loadURL(url, page, fragment.cacheDir);
		if (returns == null) {
			returns = CommonUtil.loadURL(url, 0, fragment.cacheDir);
		}
		Message msg = callback.obtainMessage(returns == null || "".equals(returns) ? 0 : 1, returns);
		callback.sendMessage(msg);
	}
}
