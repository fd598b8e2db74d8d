package com.duowan.lolbox.protocolwrapper;

import MDW.AdInfo;
import MDW.EAdLocation;

import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.DataRequest;

/**
 * The ad of a place shown above the moment topics: ProGetAdInfo under the name the moment list
 * uses.
 */
public class TopicRequest extends ProGetAdInfo implements DataRequest<AdInfo> {

	public TopicRequest(EAdLocation where) {
		super(where);
	}

	/**
	 * The user closed the ad: it is kept hidden (ComModel.deleteAd).
	 */
	public static void closeAd(AdInfo adInfo, UISimpleCallback callback) {
		AppModel.getInstance().getComModel().deleteAd(adInfo, callback);
	}
}
