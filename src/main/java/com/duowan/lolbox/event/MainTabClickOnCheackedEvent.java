package com.duowan.lolbox.event;

/**
 * A tap on the main tab that is already selected; the fanhe event under the name some screens use.
 */
public class MainTabClickOnCheackedEvent extends com.duowan.fanhe.event.MainTabClickOnCheackedEvent {

	public MainTabClickOnCheackedEvent(String tab) {
		super(tab);
	}
}
