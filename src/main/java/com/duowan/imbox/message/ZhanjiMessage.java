/*
 * A game-record message of type 5 whose whole payload is a query link holding a server name, a
 * player name and a zdl number. The three-argument constructor builds that link. decode parses the
 * same parameters back out of received text, and getContent sends the link as text.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.utils.CommonUtils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 战绩消息
 * 
 */
public class ZhanjiMessage implements MessageContent {

	private static final String	BASE_URL	= "http://game-stats.example/phone/playerDetailNew.php?sn=";
	private String				serverName;
	private String				playerName;
	private int					zdl;
	private String				url;

	ZhanjiMessage() {

	}

	ZhanjiMessage(String serverName, String playerName, int zdl) {
		this.serverName = serverName;
		this.playerName = playerName;
		this.zdl = zdl;
		StringBuilder sb = new StringBuilder();
		try {
			// The names are URL-encoded as UTF-8. A timestamp parameter carries the current time
			// in milliseconds, and zdl is appended last.
			sb.append(BASE_URL).append(URLEncoder.encode(serverName, "UTF-8"));
			sb.append("&target=").append(URLEncoder.encode(playerName, "UTF-8"));
			sb.append("&timestamp=").append(System.currentTimeMillis());
			sb.append("&zdl=").append(zdl);
		} catch (Exception e) {
		}
		url = sb.toString();
	}

	@Override
	public void decode(String text, byte[] content, byte[] attachments) {
		if (text != null) {
			Map<String, String> params = CommonUtils.getUrlParams(text);
			try {
				// A missing or non-numeric zdl parameter throws here and is ignored, so zdl keeps
				// its previous value, which is 0 for a fresh instance.
				zdl = Integer.valueOf(params.get("zdl"));
			} catch (Exception e) {
			}
			serverName = params.get("sn");
			playerName = params.get("target");
			url = text;
		}
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return new Pair<String, byte[]>(url, null);
	}

	@Override
	public byte[] getAttachment() {
		return null;
	}

	@Override
	public int getMessageType() {
		return 5;
	}

	public String getServerName() {
		return serverName;
	}

	public String getPlayerName() {
		return playerName;
	}

	public int getZdl() {
		return zdl;
	}

	public String getUrl() {
		return url;
	}
}
