package com.duowan.lolbox.protocolwrapper;

import MDW.MainTabItem;

import com.duowan.lolbox.net.DataRequest;

import java.util.List;

/**
 * The tool tab's items in their order: ProGetMainTabList under the name the third tool tab uses.
 */
public class GrabOrderRequest extends ProGetMainTabList implements DataRequest<List<MainTabItem>> {

	public GrabOrderRequest() {
	}
}
