package com.duowan.lolbox.protocolwrapper;

import MDW.AdInfo;

import com.duowan.lolbox.net.DataRequest;

import java.util.List;

/**
 * All advertisements: ProGetAllAdvertisement under the name the screens use.
 */
public class AdRequest extends ProGetAllAdvertisement implements DataRequest<List<AdInfo>> {

	public AdRequest() {
	}
}
