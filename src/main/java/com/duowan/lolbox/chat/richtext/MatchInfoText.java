package com.duowan.lolbox.chat.richtext;

/**
 * A player's match record as a chat message sends it: server, player name and fighting capacity
 * between the record tags (LolBoxPattern.ZHANJI_BEGIN / ZHANJI_END), one space apart.
 */
public class MatchInfoText {

	public final String content;

	public MatchInfoText(String serverName, String playerName, String zdl) {
		this.content = LolBoxPattern.ZHANJI_BEGIN + serverName + " " + playerName + " " + zdl + LolBoxPattern.ZHANJI_END;
	}
}
