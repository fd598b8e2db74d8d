package com.duowan.lolbox.bar;

import android.os.Message;

import com.duowan.lolbox.utils.CommonUtil;

import org.json.JSONObject;

/**
 * Reads the hero's detail (names, tags, ratings, price) off the main thread and hands it to the
 * callback: what 1 with the JSON object when it has a "name", else what 0.
 */
class HeroLoader implements Runnable {
	private final BoxHeroStrategyFragment fragment;
	private final HeroCallback callback;

	HeroLoader(BoxHeroStrategyFragment fragment, HeroCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void run() {
		Message msg = callback.obtainMessage(0);
		String returns = CommonUtil.loadURL(fragment.apiHost + "/phone/apiHeroDetail.php?heroName=" + fragment.heroEnName,
				1, fragment.cacheDir);
		if (returns != null && !"".equals(returns)) {
			try {
				JSONObject json = new JSONObject(returns);
				if (json.get("name") != null) {
					msg.what = 1;
					msg.obj = json;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callback.sendMessage(msg);
	}
}
