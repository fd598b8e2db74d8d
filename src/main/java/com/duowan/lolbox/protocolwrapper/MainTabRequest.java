package com.duowan.lolbox.protocolwrapper;

import MDW.MainTabItem;

import com.duowan.lolbox.net.DataRequest;

import java.util.List;

/**
 * The tool tab's items: ProGetMainTabList under the name the screens use.
 */
public class MainTabRequest extends ProGetMainTabList implements DataRequest<List<MainTabItem>> {

	public MainTabRequest() {
	}
}
