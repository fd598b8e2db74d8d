package com.duowan.lolbox.bar;

import java.util.HashMap;
import java.util.List;

/** The teams swapped: the left list shows team 200. */
class LeftTeamSwapClickListener extends TeamClickListener {
	LeftTeamSwapClickListener(BoxAgainstInfoFragment fragment) {
		super(fragment);
	}

	@Override
	List<HashMap<String, String>> players() {
		return fragment.team200Players;
	}
}
