/*
 * Carries the deleted LocalVideo, storing the reference given to the constructor directly.
 */
package com.duowan.lolbox.event;

import com.duowan.lolbox.videoeditor.bean.LocalVideo;

public class BoxLocalProductionDeleteEvent {

	public LocalVideo localVideo;
	
	public BoxLocalProductionDeleteEvent(LocalVideo localVideo) {
		this.localVideo = localVideo;
	}
}
