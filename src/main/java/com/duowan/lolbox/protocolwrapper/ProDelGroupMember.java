/*
 * Names the "delGroupMember" function on the "group" servant and holds a group id and a list of
 * member yyuids, with MemberListValue as its result type.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.MemberListValue;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

public class ProDelGroupMember extends ProtocolWrapper<MemberListValue> {
	private long groupId;
	private ArrayList<Long> yyuids;

	/**
	 * The list is kept as passed, so later changes by the caller are seen through this field.
	 */
	public ProDelGroupMember(long groupId, ArrayList<Long> yyuids) {
		this.groupId = groupId;
		this.yyuids = yyuids;
	}

	@Override
	public String getFuncName() {
		return "delGroupMember";
	}

	@Override
	public void setParams(Map<String, Object> params) {
	}

	@Override
	public String getServantName() {
		return "group";
	}

	@Override
	protected MemberListValue handle(DataFrom datafrom, Integer result, UniPacket packet) {
		return null;
	}

}
