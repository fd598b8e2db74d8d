package com.duowan.lolbox.hero;

import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hero list ({"all": [{enName, cnName, title, tags}]}, HeroGameInfo's names) fills the
 * fragment's heroList and the grid; a reply that does not parse leaves both as they were.
 */
class HeroListCallback implements IRequstListenser {
	private final HeroAllFragment fragment;

	HeroListCallback(HeroAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleData(Request request, Object dataObjects, boolean isCache) {
		try {
			JSONArray array = new JSONObject(String.valueOf(dataObjects)).getJSONArray("all");
			fragment.heroList.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Hero hero = new Hero(item.optString("enName"), item.optString("cnName"),
						fragment.app.getImageHost() + "/champions/" + item.optString("enName") + "_120x120.jpg",
						item.optString("title"));
				hero.tags = item.optString("tags");
				fragment.heroList.add(hero);
			}
		} catch (Exception e) {
			return;
		}
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void error(Request request) {
	}

	@Override
	public void notNetConnection(Request request) {
	}

	@Override
	public void finish(Request request) {
		fragment.gridView.onRefreshComplete();
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
