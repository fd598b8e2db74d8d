/*
 * Moment tagged LIVE; all other behaviour comes from MomentBase.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentLIVE extends MomentBase {
	public MomentLIVE() {
		this.viewType = BoxMomentViewType.LIVE;
	}
}
