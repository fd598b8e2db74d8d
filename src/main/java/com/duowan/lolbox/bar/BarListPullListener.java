package com.duowan.lolbox.bar;

/**
 * A bar screen that shows or hides its loading view (1 shows, 2 hides) while a bar row's action
 * runs. The screens implement it in one of two forms; callers call showLoading.
 */
public interface BarListPullListener {

	default void showLoading(int flag) {
		setLoadingVisible(flag);
	}

	default void setLoadingVisible(int flag) {
	}
}
