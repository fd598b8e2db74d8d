/*
 * Pairs a tab name with a show flag; both are fixed at construction and are read-only afterwards,
 * since no setters exist.
 */
package com.duowan.lolbox.event;

/**
 * 标题主tab 红点显示事件
 *
 * 
 */
public class MainTabRedDotEvent {
	private String tabName;
	private boolean isShow;

	public MainTabRedDotEvent(String tabName, boolean isShow) {
		this.tabName = tabName;
		this.isShow = isShow;
	}

	public String getTabName() {
		return tabName;
	}

	public boolean isShow() {
		return isShow;
	}
}
