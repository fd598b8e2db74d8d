package com.duowan.lolbox.protocolwrapper;

import MDW.CelebrityProfile;

import com.duowan.lolbox.net.DataRequest;

import java.util.List;

/**
 * Celebrities found by name: ProSearchCelebrity under the name the screens use.
 */
public class SearchWallRequest extends ProSearchCelebrity implements DataRequest<List<CelebrityProfile>> {

	public SearchWallRequest(String searchText) {
		super(searchText);
	}
}
