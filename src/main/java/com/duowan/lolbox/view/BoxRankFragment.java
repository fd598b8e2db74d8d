package com.duowan.lolbox.view;

import MDW.ERegionType;

import com.duowan.lolbox.BoxBaseFragment;

/** A page of rankings that the pager can switch to another region and share (title and link). */
public abstract class BoxRankFragment extends BoxBaseFragment {

	/** The region the page shows; each answer may move it to the region it ranked. */
	protected ERegionType eRegionType;

	/** The user's own place as the last answer gave it: its number, its text and its region. */
	protected int selfRank;
	protected String rankContent;
	protected String rankAddress;

	public abstract void refreshData(ERegionType regionType);

	public abstract String getShareTitle();

	public abstract String getShareUrl();
}
