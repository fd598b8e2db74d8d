/*
 * A voice message of type 3 that keeps two sources: a remote link with its duration, carried in
 * the content bytes, and a local file with its duration, carried in the attachment bytes. decode
 * fills each pair from its own byte array, and getContent and getAttachment rebuild them. The file
 * and url fields are inherited from the media base class. The upload type and app name are
 * constants returned through that class's overrides.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.Comm.MsgVoiceType;
import com.duowan.imbox.gen.local.VoiceMessageAttachment;
import com.duowan.taf.jce.JceInputStream;

public class VoiceMessage extends MediaMessageContent {

	private static final String	UPLOAD_TYPE		= "6";
	private static final String	UPLAOD_APP		= "mboxIMAudio";

	private int					fileDuration;
	private int					urlDuration;

	VoiceMessage() {

	}

	VoiceMessage(String file, int duration) {
		this.file = file;
		this.fileDuration = duration;
		this.urlDuration = duration;
	}

	@Override
	public void decode(String text, byte[] content, byte[] attachments) {
		if (content != null) {
			try {
				MsgVoiceType msgVoice = new MsgVoiceType();
				msgVoice.readFrom(new JceInputStream(content));
				urlDuration = msgVoice.iTime;
				url = msgVoice.sUrl;
			} catch (Exception e) {
			}
		}

		if (attachments != null) {
			try {
				VoiceMessageAttachment attach = new VoiceMessageAttachment();
				attach.readFrom(new JceInputStream(attachments));
				fileDuration = attach.iTime;
				file = attach.sFile;
			} catch (Exception e) {
			}
		}

	}

	@Override
	public Pair<String, byte[]> getContent() {
		MsgVoiceType msgVoice = new MsgVoiceType();
		msgVoice.sUrl = url;
		msgVoice.iTime = urlDuration;
		return new Pair<String, byte[]>(null, msgVoice.toByteArray());
	}

	@Override
	public byte[] getAttachment() {
		byte[] bs = null;
		try {
			VoiceMessageAttachment attach = new VoiceMessageAttachment(file, fileDuration);
			bs = attach.toByteArray();
		} catch (Exception e) {
		}
		return bs;
	}

	@Override
	public int getMessageType() {
		return 3;
	}

	@Override
	public String getUploadType() {
		return UPLOAD_TYPE;
	}

	@Override
	public String getUploadApp() {
		return UPLAOD_APP;
	}

	/**
	 * 获取语音时长
	 */
	public int getDuration() {
		// The link duration wins when it is positive. With urlDuration 0 and fileDuration 7, the
		// result is 7.
		return (urlDuration > 0) ? urlDuration : fileDuration;
	}
}
