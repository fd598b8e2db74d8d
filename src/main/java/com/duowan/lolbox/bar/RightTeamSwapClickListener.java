package com.duowan.lolbox.bar;

import java.util.HashMap;
import java.util.List;

/** The teams swapped: the right list shows team 100. */
class RightTeamSwapClickListener extends TeamClickListener {
	RightTeamSwapClickListener(BoxAgainstInfoFragment fragment) {
		super(fragment);
	}

	@Override
	List<HashMap<String, String>> players() {
		return fragment.team100Players;
	}
}
