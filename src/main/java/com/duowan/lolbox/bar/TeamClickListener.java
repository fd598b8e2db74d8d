package com.duowan.lolbox.bar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.LolBoxHeroItemsActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.util.HashMap;
import java.util.List;

/**
 * A row of a team list tapped: the viewer's own row opens the items of its hero, another player's
 * row opens that player's detail page. The named listeners pick which team list the rows come from.
 */
abstract class TeamClickListener implements AdapterView.OnItemClickListener {
	final BoxAgainstInfoFragment fragment;

	TeamClickListener(BoxAgainstInfoFragment fragment) {
		this.fragment = fragment;
	}

	abstract List<HashMap<String, String>> players();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> player = players().get(position);
		if (player.get("playerName").equals(fragment.gamePn)) {
			Intent intent = new Intent(fragment.getActivity(), LolBoxHeroItemsActivity.class);
			intent.putExtra("hero", player.get("hero"));
			intent.putExtra("heroEnName", player.get("hero"));
			fragment.startActivity(intent);
		} else {
			ActivityNavigationUtil.toPlayerDetailActivity(fragment.getActivity(), fragment.gameSn, "", player.get("playerName"));
		}
	}
}
