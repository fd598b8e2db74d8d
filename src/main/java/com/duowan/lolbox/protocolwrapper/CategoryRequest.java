package com.duowan.lolbox.protocolwrapper;

import MDW.CelebrityGroup;

import com.duowan.lolbox.net.DataRequest;

import java.util.List;

/**
 * The celebrity walls' categories: ProGetCelebrityGroup under the name the category screen uses.
 */
public class CategoryRequest extends ProGetCelebrityGroup implements DataRequest<List<CelebrityGroup>> {

	public CategoryRequest() {
	}
}
