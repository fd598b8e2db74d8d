/*
 * Requests a cast-show resource set for one typeId and showType from hezi2 and caches every reply
 * under a key built from both values. Two static helpers shorten a CastShowDesc name for display
 * and do not depend on the request.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CastShowDesc;
import MDW.GetCastShowReq;
import MDW.GetCastShowRsp;
import MDW.UserId;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetCastShowResSet extends ProtocolWrapper<GetCastShowRsp> {

	int typeId;
	int showType;

	/**
	 * getCastShowResSet
	 */
	public ProGetCastShowResSet(int typeId, int showType) {
		this.typeId = typeId;
		this.showType = showType;
	}

	@Override
	public String getFuncName() {

		return "getCastShowResSet";
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetCastShowReq req = new GetCastShowReq();
		UserId tId = getLoginUserIdPriority();
		req.tId = tId;
		req.iTypeId = typeId;
		req.iShowType = showType;
		params.put("tReq", req);
	}

	@Override
	protected GetCastShowRsp handle(DataFrom dataFrom, Integer code,
			UniPacket packet) {
		GetCastShowRsp rsp = null;
		if (null != code && 0 == code && null != packet) {
			rsp = new GetCastShowRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}

	@Override
	protected boolean shouldCache() {

		return true;

	}

	@Override
	protected String getCacheKey() {

		// showType 2 and typeId 7 give the key cast_show_res_2_7.
		return "cast_show_res_" + showType + "_" + typeId;
	}

	/**
	 * 处理笑话名字的显示
	 */
	public static String handJokeName(CastShowDesc info) {
		String str = "";
		if (null != info) {
			String name = info.sName;
			if (!TextUtils.isEmpty(name)) {
				// A name of 8 or more characters becomes two 4-character lines, each followed by a
				// line break, and the rest is dropped: ABCDEFGHIJ gives ABCD and EFGH. A name of 5
				// to 7 characters is split after its 4th character. A shorter name passes through
				// unchanged.
				if (name.length() >= 8) {
					str = name.substring(0, 4) + "\n"
							+ name.substring(4, 8) + "\n";
				} else if (name.length() > 4) {
					str = name.substring(0, 4) + "\n"
							+ name.substring(4, name.length());
				} else {
					str = name;
				}
			}

		}
		return str;
	}

	/**
	 * 处理选秀名字的显示
	 */
	public static String handCastShowName(CastShowDesc info) {
		String str = "";
		if (null != info) {
			String name = info.sName;
			// A name over 4 characters is cut to 4 plus an ellipsis, so ABCDEF gives ABCD... Any
			// other name is returned as it is, even if null or empty, while a null info gives an
			// empty string.
			if (!TextUtils.isEmpty(name) && name.length() > 4) {
				str = name.substring(0, 4) + "...";
			} else {
				str = name;
			}
		}
		return str;
	}
}
