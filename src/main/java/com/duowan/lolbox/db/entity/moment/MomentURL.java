/*
 * Moment tagged URL; all other behaviour comes from MomentBase.
 */
package com.duowan.lolbox.db.entity.moment;

public class MomentURL extends MomentBase {
	public MomentURL() {
		viewType = BoxMomentViewType.URL;
	}
}
