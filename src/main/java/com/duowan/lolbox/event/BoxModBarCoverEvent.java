/*
 * Carries the picture path string for a bar cover change.
 */
package com.duowan.lolbox.event;

public class BoxModBarCoverEvent {

	public String picPath;
	
	public BoxModBarCoverEvent(String picPath) {
		this.picPath = picPath;
	}
}
