/*
 * Supplies team 100's player list to the shared TeamClickListener logic, as the unswapped
 * counterpart of LeftTeamSwapClickListener.
 */
package com.duowan.lolbox.bar;

import java.util.HashMap;
import java.util.List;

/** The left list shows team 100. */
class LeftTeamClickListener extends TeamClickListener {
	LeftTeamClickListener(BoxAgainstInfoFragment fragment) {
		super(fragment);
	}

	@Override
	List<HashMap<String, String>> players() {
		return fragment.team100Players;
	}
}
