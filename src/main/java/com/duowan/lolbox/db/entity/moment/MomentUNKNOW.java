/*
 * Moment tagged UNKNOW; all other behaviour comes from MomentBase.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentUNKNOW extends MomentBase {
	public MomentUNKNOW() {
		viewType = BoxMomentViewType.UNKNOW;
	}
}
