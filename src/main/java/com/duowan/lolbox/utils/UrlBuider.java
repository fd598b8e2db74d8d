/*
 * Builds a player-detail web URL from the application's host, session key and version,
 * URL-encoding the server and player names.
 */
package com.duowan.lolbox.utils;

import com.duowan.lolbox.LolBoxApplication;

import java.net.URLEncoder;

public final class UrlBuider {

	/** 获得玩家信息的地址 */
	public static String getPlayerDetail(String serverName,
			String playerName) {
		LolBoxApplication app = LolBoxApplication.getInstance();
		// The current-millisecond timestamp makes each generated URL unique per call.
		String url = app.getWebHost() + "/phone/playerDetailNew.php?lolboxAction=toPlayerDetail&sn="
				+ URLEncoder.encode(serverName) + "&pn=" + URLEncoder.encode(playerName) + "&sk="
				+ app.getSK() + "&v=" + app.getVersion() + "&timestamp=" + System.currentTimeMillis();
		return url;
	}
}
