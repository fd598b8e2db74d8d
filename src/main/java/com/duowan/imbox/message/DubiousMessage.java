/*
 * Plain-text message content with type code 16. It stores the content string as is and returns it
 * unchanged, with no extra bytes and no attachment.
 */
package com.duowan.imbox.message;

import android.util.Pair;

public class DubiousMessage implements MessageContent {
	
	private String text;
	
	DubiousMessage(){
		
	}
	
	DubiousMessage(String text){
		this.text = text;
	}

	@Override
	public void decode(String content, byte[] extra, byte[] attachment) {
		text = content;
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return new Pair<String, byte[]>(text, null);
	}

	@Override
	public byte[] getAttachment() {
		return null;
	}

	@Override
	public int getMessageType() {
		return 16;
	}
	
	public String getText(){
		return text;
	}
}
