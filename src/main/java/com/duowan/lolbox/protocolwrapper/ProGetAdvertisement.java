/*
 * Fetches the ad for one location through "getAdvertisement", keeping the last usable ad in the AD
 * DBCache under "info_<where>". setParams sends the cached ad's timestamp and id with the
 * location; handle either reads that cache when data comes from DB or stores the server reply. The
 * static delete writes a "delete_" flag that only the DB path checks.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.AdInfo;
import MDW.AdParam;
import MDW.AdReq;
import MDW.EAdLocation;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.heziui.callback.DBSetCallback;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.io.Serializable;
import java.util.Map;

public class ProGetAdvertisement extends ProtocolWrapper<AdInfo> {

	private DBCache adCache = DBCache.getInstance(DBCacheCategory.AD);
	/**
	 * Numeric value of the EAdLocation, used in the cache keys and as iWhere.
	 */
	private int where;

	public ProGetAdvertisement(EAdLocation where) {
		this.where = where.value();
	}

	@Override
	public String getFuncName() {
		return "getAdvertisement";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		AdReq req = new AdReq();
		req.tId = getLoginUserIdPriority();
		AdParam adParam = new AdParam();
		Object tmp = adCache.getObject("info_" + where);
		AdInfo info = null;
		if (tmp != null && tmp instanceof AdInfo) {
			info = (AdInfo) tmp;
		} else {
			info = new AdInfo();
		}

		adParam.iWhere = where;
		adParam.iTimestamp = info.iTimestamp;
		adParam.lAdId = info.lAdId;

		req.tAdParam = adParam;
		params.put("tReq", req);
	}

	@Override
	protected AdInfo handle(DataFrom dataFrom, Integer result, UniPacket packet) {
		AdInfo response = null;
		if (dataFrom == DataFrom.DB) {
			Object tmp = adCache.getObject("info_" + where);
			if (tmp != null && tmp instanceof AdInfo) {
				response = (AdInfo) tmp;
			}
			if (response != null) {
				// Example: location 1, ad id 42 and timestamp 100 give "delete_1_42_100", the same
				// string delete builds, so a new id or timestamp is no longer hidden.
				String key = "delete_" + response.iWhere + "_" + response.lAdId + "_" + response.iTimestamp;
				if (adCache.getBoolean(key, false)) {
					response = null;
				}
			}
		} else if (result != null && result == 0) {
			AdInfo rsp = new AdInfo();
			response = packet.getByClass("tRsp", rsp);
			// A missing reply or an iWhere of 0 clears this location's cache; that reply is still
			// returned as is.
			if (response == null || response.iWhere == 0) {
				adCache.delete("info_" + where);
			} else {
				// Only ads with a positive timestamp and non-empty sRefUrl are cached; others are
				// returned, and the old cache entry stays.
				if (response.iTimestamp > 0 && !TextUtils.isEmpty(response.sRefUrl)) {
					adCache.set("info_" + where, (Serializable) response);
				}
			}
		}
		return response;
	}

	/**
	 * 将广告标记为已删除
	 * @param adInfo
	 */
	public static void delete(AdInfo adInfo, final UISimpleCallback callback) {
		if (adInfo == null) {
			return;
		}
		String key = "delete_" + adInfo.iWhere + "_" + adInfo.lAdId + "_" + adInfo.iTimestamp;
		DBCache.getInstance(DBCacheCategory.AD).asyncSet(key, true, new DBSetCallback() {
			@Override
			public void onResponse(int result) {
				// Maps any non-negative DB result to 0 and any negative one to -1 before the
				// callback.
				result = result >= 0 ? 0 : -1;
				if (callback != null) {
					callback.onResponse(result);
				}
			}
		});
	}
}
