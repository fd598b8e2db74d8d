package com.duowan.lolbox.moment;

/**
 * A moment list page that (re)binds its list to its adapter.
 */
public interface RefreshableMoment {

	void bindAdapter();
}
