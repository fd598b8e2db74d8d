/*
 * Fetches details for several players by calling getPlayerInfoListByYYUID with the current user
 * id, then decodes the "infos" list from the reply. It never returns null: a failed code or a
 * missing list yields an empty list.
 */
package com.duowan.imbox.wup.proto;

import MDW.PlayerInfo;

import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量获取用户详细信息
 *
 */
public class ProGetPlayerInfoList extends WupProtocol<List<PlayerInfo>> {

	@Override
	protected List<PlayerInfo> handle(Integer ret, UniPacket packet) {
		List<PlayerInfo> result = null;
		if (ret != null && ret == 0) {
			List<PlayerInfo> infos = new ArrayList<PlayerInfo>();
			// The one placeholder element tells getByClass which element type the list holds.
			infos.add(new PlayerInfo());
			result = packet.getByClass("infos", infos);
		}

		if (result == null) {
			result = new ArrayList<PlayerInfo>();
		}

		return result;
	}

	@Override
	public void setConfig(WupConfig config) {
		config.funcName = "getPlayerInfoListByYYUID";
		config.setParam("tId", getUserId());
	}
}
