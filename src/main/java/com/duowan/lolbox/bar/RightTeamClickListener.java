/*
 * Supplies TeamClickListener with the team 200 player rows, so a tap at a position reads that
 * team's row.
 */
package com.duowan.lolbox.bar;

import java.util.HashMap;
import java.util.List;

/** The right list shows team 200. */
class RightTeamClickListener extends TeamClickListener {
	RightTeamClickListener(BoxAgainstInfoFragment fragment) {
		super(fragment);
	}

	@Override
	List<HashMap<String, String>> players() {
		return fragment.team200Players;
	}
}
