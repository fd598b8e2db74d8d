/*
 * A fallback of type 0 that keeps only the text it is decoded with and produces no outgoing
 * content or attachment.
 */
package com.duowan.imbox.message;

import android.util.Pair;

/**
 * 未知消息
 * 
 */
public class UnknowMessage implements MessageContent {

	private String	text;

	public UnknowMessage() {

	}

	@Override
	public void decode(String text, byte[] content, byte[] attachments) {
		this.text = text;
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return null;
	}

	@Override
	public byte[] getAttachment() {
		return null;
	}

	@Override
	public int getMessageType() {
		return 0;
	}

	public String getText() {
		return text;
	}
}
