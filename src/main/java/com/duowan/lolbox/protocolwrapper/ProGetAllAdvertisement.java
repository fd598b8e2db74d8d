/*
 * Refreshes cached ads for every location in wheres with one "getAllAdvertisement" call. setParams
 * sends each cached AdInfo, or a blank one, tagged with its location; handle caches each returned
 * ad that has a positive timestamp and an sRefUrl under "info_<iWhere>", then deletes the cache
 * for each requested location the reply left out. It uses the same AD DBCache keys as
 * ProGetAdvertisement.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.AdInfo;
import MDW.AllAdReq;
import MDW.AllAdRsp;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProGetAllAdvertisement extends ProtocolWrapper<List<AdInfo>> {
	private DBCache adCache = DBCache.getInstance(DBCacheCategory.AD);
	/**
	 * Locations requested; here only location 1.
	 */
	private int[] wheres = new int[] { 1 };

	@Override
	public String getFuncName() {
		return "getAllAdvertisement";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		AllAdReq req = new AllAdReq();
		req.tId = getLoginUserIdPriority();
		ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
		for (int where : wheres) {
			Object tmp = adCache.getObject("info_" + where);
			AdInfo info = null;
			if (tmp != null && tmp instanceof AdInfo) {
				info = (AdInfo) tmp;
			} else {
				info = new AdInfo();
			}
			// Set on cached and blank entries alike so each sent entry names its location.
			info.iWhere = where;
			adInfos.add(info);
		}
		req.vAds = adInfos;
		params.put("tReq", req);
	}

	@Override
	protected List<AdInfo> handle(DataFrom dataFrom, Integer result, UniPacket packet) {
		List<AdInfo> adInfolist = null;
		if (result != null && result == 0) {
			AllAdRsp rsp = new AllAdRsp();
			AllAdRsp response = packet.getByClass("tRsp", rsp);
			Set<Integer> tmpWheres = new HashSet<Integer>();
			for (int i = 0; i < wheres.length; i++) {
				tmpWheres.add(wheres[i]);
			}
			if (response.vAds != null) {
				for (AdInfo adInfo : response.vAds) {
					if (adInfo.iTimestamp > 0 && !TextUtils.isEmpty(adInfo.sRefUrl)) {
						adCache.set("info_" + adInfo.iWhere, (Serializable) adInfo);
					}
					// With wheres {1}, a reply holding an ad for location 1 leaves nothing to
					// delete, while an empty vAds deletes "info_1"; ads for locations not
					// requested are still cached.
					tmpWheres.remove(adInfo.iWhere);
				}
			}
			// Locations not returned by the server no longer have an ad
			for (Integer where : tmpWheres) {
				adCache.delete("info_" + where);
			}
			adInfolist = response.vAds;
		}
		return adInfolist;
	}
}
