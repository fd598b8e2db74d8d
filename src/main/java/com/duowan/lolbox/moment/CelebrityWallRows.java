package com.duowan.lolbox.moment;

import MDW.CelebrityGroup;
import MDW.CelebrityProfile;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the celebrity wall screens from the server's answer: a celebrity group becomes its
 * heading followed by its celebrities, a celebrity a row of its own.
 */
class CelebrityWallRows {

	static List<CelebrityWall> toWalls(List items) {
		List<CelebrityWall> walls = new ArrayList<CelebrityWall>();
		for (Object item : items) {
			if (item instanceof CelebrityWall) {
				walls.add((CelebrityWall) item);
			} else if (item instanceof CelebrityProfile) {
				walls.add(celebrity((CelebrityProfile) item));
			} else if (item instanceof CelebrityGroup) {
				CelebrityGroup group = (CelebrityGroup) item;
				CelebrityWall heading = new CelebrityWall();
				heading.setWallId(group.iCelebrityType);
				heading.setSortOrder(group.iIndexDynamic);
				heading.setWallName(group.sGroupName);
				heading.setWallDesc(group.sGroupName);
				walls.add(heading);
				if (group.vCelebrity != null) {
					for (CelebrityProfile profile : group.vCelebrity) {
						walls.add(celebrity(profile));
					}
				}
			}
		}
		return walls;
	}

	private static CelebrityWall celebrity(CelebrityProfile profile) {
		CelebrityWall wall = new CelebrityWall();
		wall.setProfile(profile);
		return wall;
	}

	/** Shows the answer's rows: added after the shown ones (append) or in their place. */
	static void show(List<CelebrityWall> shown, List items, boolean append, BaseAdapter adapter, TextView emptyView) {
		if (items != null) {
			if (!append) {
				shown.clear();
			}
			shown.addAll(toWalls(items));
			adapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
