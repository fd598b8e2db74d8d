package com.duowan.lolbox;

import android.os.Bundle;

/**
 * Fragment of a view pager that loads its data (initData) once, when it is first shown with its
 * view ready, or at once when prepareFetchData is forced.
 */
public class BoxBasePagerFragment extends BoxBaseFragment {

	private boolean isViewInitiated;
	private boolean isVisibleToUser;
	private boolean isDataInitiated;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewInitiated = true;
		prepareFetchData(false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		prepareFetchData(false);
	}

	/** Loads when forced, or when shown with the view ready and nothing loaded yet. */
	public boolean prepareFetchData(boolean forceUpdate) {
		if (forceUpdate || (isVisibleToUser && isViewInitiated && !isDataInitiated)) {
			isDataInitiated = true;
			initData();
			return true;
		}
		return false;
	}
}
