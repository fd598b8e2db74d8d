package com.duowan.imbox.message;

/**
 * A message carrying a media file: the local file it was made from and the url it has once
 * uploaded (see MessageUtils.uploadMediaFile), with the upload type and app of its kind.
 */
public abstract class MediaMessageContent implements MessageContent {

	protected String	file;

	protected String	url;

	public String getFile() {
		return file;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public abstract String getUploadType();

	public abstract String getUploadApp();
}
