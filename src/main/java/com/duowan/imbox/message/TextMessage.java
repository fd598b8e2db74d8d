/*
 * A plain text message of type 1 whose only data is its string, which is sent and received as the
 * text half of the content pair.
 */
package com.duowan.imbox.message;

import android.util.Pair;

/**
 * 文本消息
 * 
 */
public class TextMessage implements MessageContent {

	private String	text;

	TextMessage() {

	}

	TextMessage(String text) {
		this.text = text;
	}

	@Override
	public void decode(String text, byte[] content, byte[] attachments) {
		this.text = text;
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
		return 1;
	}

	public String getText() {
		return text;
	}
}
