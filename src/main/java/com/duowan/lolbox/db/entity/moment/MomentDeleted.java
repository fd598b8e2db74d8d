/*
 * Moment tagged ORIGINAL_DELETED; only its constructor differs from MomentBase.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentDeleted extends MomentBase {
	public MomentDeleted() {
		viewType = BoxMomentViewType.ORIGINAL_DELETED;
	}
}
