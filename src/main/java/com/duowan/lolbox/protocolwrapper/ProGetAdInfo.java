package com.duowan.lolbox.protocolwrapper;

import MDW.AdInfo;
import MDW.EAdLocation;

import com.duowan.lolbox.net.DataRequest;

/**
 * The advertisement of a place: ProGetAdvertisement under the name the screens use.
 */
public class ProGetAdInfo extends ProGetAdvertisement implements DataRequest<AdInfo> {

	public ProGetAdInfo(EAdLocation where) {
		super(where);
	}
}
