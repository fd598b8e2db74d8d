/*
 * Carries a shared link as a title, brief, link and icon link, and converts it to and from a
 * rich-text structure that holds one block. Outgoing messages are built with the four-argument
 * constructor and serialized by getContent. Incoming ones start empty and are filled by decode.
 * The message type is 7.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.Comm.MsgRichTextBlock;
import com.duowan.imbox.gen.Comm.MsgRichTextType;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.taf.jce.JceInputStream;

import java.util.ArrayList;

/**
 * 分享链接 消息体
 * 
 */
public class ShareLinkMessage implements MessageContent {

	private String	title;
	private String	brief;
	private String	url;
	private String	iconUrl;

	ShareLinkMessage() {

	}

	ShareLinkMessage(String title, String brief, String url, String iconUrl) {
		this.title = title;
		this.brief = brief;
		this.url = url;
		this.iconUrl = iconUrl;
	}

	@Override
	public void decode(String text, byte[] content, byte[] attachments) {
		if (content != null) {
			try {
				MsgRichTextType richTexts = new MsgRichTextType();
				richTexts.readFrom(new JceInputStream(content));
				// Only the first block is used. A missing block or unreadable bytes are logged and
				// leave the fields unchanged.
				MsgRichTextBlock richText = richTexts.vMsgRichTextBlock.get(0);
				title = richText.sTitle;
				brief = richText.sBrief;
				url = richText.sUrl;
				iconUrl = richText.sIconUrl;
			} catch (Throwable e) {
				BoxLog.e(this, "解析分享链接消息失败", e);
			}
		}

	}

	@Override
	public Pair<String, byte[]> getContent() {
		// The arguments go in the order 0, title, iconUrl, brief, url, which differs from the
		// order of this class's fields.
		MsgRichTextBlock richText = new MsgRichTextBlock(0, title, iconUrl, brief, url);
		MsgRichTextType richTexts = new MsgRichTextType();
		richTexts.vMsgRichTextBlock = new ArrayList<MsgRichTextBlock>();
		richTexts.vMsgRichTextBlock.add(richText);
		// The text half is null because the whole message travels in the serialized bytes.
		return new Pair<String, byte[]>(null, richTexts.toByteArray());
	}

	@Override
	public byte[] getAttachment() {
		return null;
	}

	@Override
	public int getMessageType() {
		return 7;
	}

	public String getTitle() {
		return title;
	}

	public String getBiref() {
		return brief;
	}

	public String getUrl() {
		return url;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
