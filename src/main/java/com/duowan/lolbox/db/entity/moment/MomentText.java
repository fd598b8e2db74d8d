/*
 * Moment tagged TEXT; all other behaviour comes from MomentBase.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentText extends MomentBase {
	public MomentText() {
		viewType = BoxMomentViewType.TEXT;
	}
}
