package com.duowan.lolbox.chat.richtext;

/**
 * A "play together" invitation as a chat message sends it: the agreed time (milliseconds) and the
 * invitation's words, "|" apart, between the kaihei tags (LolBoxPattern.KAIHEI_BEGIN / KAIHEI_END).
 */
public class EmoticonMessage {

	public final String text;

	public EmoticonMessage(long time, String words) {
		this.text = LolBoxPattern.KAIHEI_BEGIN + time + "|" + (words == null ? "" : words.replace('|', ' '))
				+ LolBoxPattern.KAIHEI_END;
	}
}
