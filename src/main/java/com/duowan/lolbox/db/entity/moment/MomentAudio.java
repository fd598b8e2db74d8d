/*
 * Audio moment; the AUDIO view type makes setShareUri also call initUriParams.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentAudio extends MomentBase {
	public MomentAudio() {
		viewType = BoxMomentViewType.AUDIO;
	}
}
