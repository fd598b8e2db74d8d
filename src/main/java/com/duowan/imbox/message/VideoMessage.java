/*
 * Decodes a video message of type 12 from a rich-text payload into a title, brief, link, icon link
 * and time. getContent and getAttachment return null.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.Comm.MsgRichTextBlock;
import com.duowan.imbox.gen.Comm.MsgRichTextType;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.taf.jce.JceInputStream;

public class VideoMessage implements MessageContent {

	private String title;
	private String brief;
	private String url;
	private String iconUrl;
	private long time;

	@Override
	public void decode(String text, byte[] content, byte[] attachments) {
		if (content != null) {
			try {
				MsgRichTextType richTexts = new MsgRichTextType();
				richTexts.readFrom(new JceInputStream(content));
				// Only the first block is read. An empty list or bad bytes are caught and logged,
				// and the earlier field values are kept.
				MsgRichTextBlock richText = richTexts.vMsgRichTextBlock.get(0);
				title = richText.sTitle;
				brief = richText.sBrief;
				url = richText.sUrl;
				iconUrl = richText.sIconUrl;
				// The 1000L factor promotes the product to long, so 90 becomes 90000 without int
				// overflow.
				time = richText.iTimespan * 1000L;
			} catch (Throwable e) {
				BoxLog.e(this, "解析视频消息失败", e);
			}
		}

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
		return 12;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getUrl() {
		return url;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getTime() {
		return time;
	}
}
