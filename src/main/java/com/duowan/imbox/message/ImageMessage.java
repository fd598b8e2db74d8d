/*
 * Image message that keeps the remote URL in the content string and the local file name in a
 * JCE-encoded ImageMessageAttachment. It also returns a fixed upload type and app name through
 * MediaMessageContent overrides.
 */
package com.duowan.imbox.message;

import android.util.Pair;

import com.duowan.imbox.gen.local.ImageMessageAttachment;
import com.duowan.taf.jce.JceInputStream;

public class ImageMessage extends MediaMessageContent{

	private static final String UPLAOD_APP = "mboxIMPic";
	private static final String UPLOAD_TYPE = "4";

	ImageMessage(){
		
	}
	
	ImageMessage(String file){
		this.file = file;
	}
	@Override
	public void decode(String content, byte[] extra, byte[] attachment) {
		url = content;
		// A null attachment leaves file unchanged. A decode failure is swallowed and also leaves
		// the previous file in place.
		if (attachment != null){
			try{
				ImageMessageAttachment attach = new ImageMessageAttachment();
				attach.readFrom(new JceInputStream(attachment));
				file = attach.sFile;
			}catch(Exception e){}
		}
	}

	@Override
	public Pair<String, byte[]> getContent() {
		return new Pair<String, byte[]>(url, null);
	}

	@Override
	public byte[] getAttachment() {
		try{
			ImageMessageAttachment attach = new ImageMessageAttachment(file);
			// Any encoding failure gives a null attachment instead of an exception.
			return attach.toByteArray();
		}catch(Exception e){
			return null;
		}
	}

	@Override
	public int getMessageType() {
		return MSG_TYPE_IMAGE;
	}

	@Override
	public String getUploadType() {
		return UPLOAD_TYPE;
	}

	@Override
	public String getUploadApp() {
		return UPLAOD_APP;
	}
}
