package com.duowan.lolbox.view;

import MDW.ERegionType;

import com.duowan.lolbox.BoxBaseFragment;

/** A page of rankings that the pager can switch to another region and share (title and link). */
public abstract class BoxRankFragment extends BoxBaseFragment {

	public abstract void refreshData(ERegionType regionType);

	public abstract String getShareTitle();

	public abstract String getShareUrl();
}
