package com.duowan.lolbox.player;

import MDW.ERegionType;

import com.duowan.lolbox.dialog.ListSelectDialog;

import java.util.List;

/**
 * A region row chosen (district, city, province, country: region value 3 minus the row) reloads
 * the three boards for it.
 */
class CharmRankRegionSelectListener implements ListSelectDialog.OnItemSelectedListener
{
	private final CharmRankActivityBak activity;

	CharmRankRegionSelectListener(CharmRankActivityBak activity)
	{
		this.activity = activity;
	}

	@Override
	public void onListItemSelected(int dialogId, int position, List data)
	{
		CharmRankActivityBak.reloadAllByRegion(activity, ERegionType.convert(3 - position));
	}
}
