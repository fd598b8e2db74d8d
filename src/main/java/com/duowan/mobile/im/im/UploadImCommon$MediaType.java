/*
 * Media kinds with the integer keys UploadImCommon uses to look up the path for each kind.
 */
package com.duowan.mobile.im.im;

public enum UploadImCommon$MediaType {
	
	SCREEN_SHOT(0),
	SMILEY(1),
	AUDIO(2);
	
	private int value;
	
	private UploadImCommon$MediaType(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return this.value;
	}
}
