package com.duowan.lolbox.bar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.duowan.lolbox.view.ToastUtil;

import org.json.JSONObject;

/**
 * The hero's detail loaded (HeroLoader): its name, tags, ratings and price show, and its names are
 * kept for the favourite; a failure says so. Either way the loading view goes.
 */
class HeroCallback extends Handler {
	private final BoxHeroStrategyFragment fragment;

	HeroCallback(BoxHeroStrategyFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.loadingView.setVisibility(View.GONE);
		if (msg.what == 0) {
			ToastUtil.makeFailure("加载失败").show();
			return;
		}
		JSONObject json = (JSONObject) msg.obj;
		try {
			if (json.has("title")) {
				fragment.heroAlias = json.getString("title");
			}
			fragment.heroTitle = json.getString("displayName");
			fragment.heroNameText.setText(fragment.heroTitle);
			fragment.heroTagText.setText(json.getString("tags"));
			fragment.heroRatingText.setText("攻" + json.getString("ratingAttack") + "  防" + json.getString("ratingDefense")
					+ "  法" + json.getString("ratingMagic") + "  难度" + json.getString("ratingDifficulty"));
			if (!json.isNull("price")) {
				// gold and coupon, e.g. "4800,3500"
				String[] prices = json.getString("price").split(",");
				if (prices.length > 1) {
					fragment.heroPriceText.setText("金" + prices[0] + "  券" + prices[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
