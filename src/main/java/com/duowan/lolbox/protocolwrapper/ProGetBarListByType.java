/*
 * Pages through the bars of one category from the moment servant, starting after beginId and
 * asking for num entries. Only the first page, marked by beginId -1, is cached, under a key built
 * from the category and yyuid.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarListReq;
import MDW.BarListRsp;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 根据分类获得吧列表
 */
public class ProGetBarListByType extends ProtocolWrapper<BarListRsp> {

	private int type; //-1 全部 0 游戏推荐 1 流行吧推荐 2 官方推荐 3 主播师徒	
	private long yyuid;
	private String tag;
	private long beginId;
	private int num;
	
	public ProGetBarListByType(int type, long yyuid, String tag, long beginId, int num) {
		this.type = type;
		this.yyuid = yyuid;
		this.tag = tag;
		this.beginId = beginId;
		this.num = num;		
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getBarListByType";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BarListReq req = new BarListReq();
		req.tId = getLoginUserIdPriority();
		req.iType = type;
		req.lYyuid = yyuid;
		// A null or empty tag leaves sTag at the value BarListReq sets on its own.
		if (!TextUtils.isEmpty(tag)) {
			req.sTag = tag;
		}
		req.lBeginId = beginId;
		req.iNum = num;
		
		params.put("tReq", req);
	}

	@Override
	protected BarListRsp handle(DataFrom dataFrom, Integer code, UniPacket packet) {
		BarListRsp rsp = null;
		// The reply is decoded for any non-null code, not only for 0.
		if (null != code) {
			rsp = new BarListRsp();
			rsp = packet.getByClass("tRsp", rsp);
		}
		return rsp;
	}
	
	@Override
	protected boolean shouldCache() {
		return beginId == -1;
	}
	
	@Override
	protected String getCacheKey() {
		// For type 1 and yyuid 500 the key is bar_list_type_1_500, and the tag is not part of it.
		return "bar_list_type_" + type + "_" + yyuid;
	}
	
}
