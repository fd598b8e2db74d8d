package com.duowan.boxbase.widget;

/** The states a pull-to-refresh view goes through. */
public enum RefreshState {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
