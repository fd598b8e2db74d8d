/*
 * Moment tagged RED_ENVELOPE; all other behaviour comes from MomentBase.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentRedEnvelope extends MomentBase {

	public MomentRedEnvelope() {
		viewType = BoxMomentViewType.RED_ENVELOPE;
	}
}
