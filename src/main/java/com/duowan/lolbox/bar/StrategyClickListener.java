/*
 * Built once per row with that row's position. A tap starts LolBoxHeroItemsActivity with the
 * fragment's hero name under both "hero" and "heroEnName", and with the position as the strategy
 * to open.
 */
package com.duowan.lolbox.bar;

import android.content.Intent;
import android.view.View;

import com.duowan.lolbox.LolBoxHeroItemsActivity;

/**
 * A strategy tapped: the hero's item routes open at that strategy.
 */
class StrategyClickListener implements View.OnClickListener {
	private final BoxHeroStrategyFragment fragment;
	private final int position;

	StrategyClickListener(BoxHeroStrategyFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), LolBoxHeroItemsActivity.class);
		intent.putExtra("hero", fragment.heroEnName);
		intent.putExtra("heroEnName", fragment.heroEnName);
		intent.putExtra("position", position);
		fragment.startActivity(intent);
	}
}
