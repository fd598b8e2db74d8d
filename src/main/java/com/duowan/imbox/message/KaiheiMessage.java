/*
 * Message whose content is one string made of a time and a text joined by a pipe, for example
 * "1500|go". decode splits that string back into its two parts.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.utils.BoxLog;

public class KaiheiMessage implements MessageContent {
	
	private String text;
	private long time = 0;
	
	KaiheiMessage(){
		
	}
	
	KaiheiMessage(String text, long time){
		// Pipes in the text become spaces, so the joined content splits into exactly two parts on
		// decode.
		this.text = text != null ? text.replace('|', ' ') : text;
		this.time = time;
	}

	@Override
	public void decode(String content, byte[] extra, byte[] attachment) {
		if (content != null){
			String[] kaihaiInfo = content.split("\\|");
			// Any other part count, or a time that does not parse, leaves both text and time
			// unchanged, because time is parsed before text is assigned.
			if (kaihaiInfo.length == 2){
				try {
					time = Long.valueOf(kaihaiInfo[0]);
					text = kaihaiInfo[1];
				} catch (Exception e) {
					BoxLog.e(this, "解析开黑消息失败");
				}
			}
		}
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return new Pair<String, byte[]>(time + "|" + text, null);
	}

	@Override
	public byte[] getAttachment() {
		return null;
	}

	@Override
	public int getMessageType() {
		return MSG_TYPE_KAIHEI;
	}
	
	public String getText(){
		return text;
	}
	
	public long getTime(){
		return time;
	}
}
