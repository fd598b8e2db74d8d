/*
 * Notice message with type code 15 whose only data is a description string. decode takes it from
 * the content, and getContent returns it with no extra bytes or attachment.
 */
package com.duowan.imbox.message;

import android.util.Pair;

public class GiftNotifyMessage implements MessageContent {
	
	private String desc = "";

	GiftNotifyMessage(){
		
	}
	
	GiftNotifyMessage(String desc){
		this.desc = desc;
	}

	@Override
	public void decode(String content, byte[] extra, byte[] attachment) {
		desc = content;
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return new Pair<String, byte[]>(desc, null);
	}

	@Override
	public byte[] getAttachment() {
		return null;
	}

	@Override
	public int getMessageType() {
		return 15;
	}
	
	public String getDesc(){
		return desc;
	}
}
