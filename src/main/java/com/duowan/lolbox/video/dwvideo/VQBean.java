/*
 * A serializable holder for one video quality option: a key, the URL to play for that quality, and
 * the name shown to the user.
 */
package com.duowan.lolbox.video.dwvideo;

import java.io.Serializable;

public class VQBean implements Serializable{
	/**
	 * A fixed version, so serialized copies still load after the class changes.
	 */
	public static final long serialVersionUID = 1L;
	public String vqKey;		//video path key
	public String vqPlayUrl;	//video path url
	public String vqName;		//video path name
	public String getVqKey() {
		return vqKey;
	}
	public void setVqKey(String vqKey) {
		this.vqKey = vqKey;
	}
	public String getVqPlayUrl() {
		return vqPlayUrl;
	}
	public void setVqPlayUrl(String vqPlayUrl) {
		this.vqPlayUrl = vqPlayUrl;
	}
	public String getVqName() {
		return vqName;
	}
	public void setVqName(String vqName) {
		this.vqName = vqName;
	}
}
