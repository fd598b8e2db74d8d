package com.duowan.lolbox.event;

import com.duowan.lolbox.db.entity.BoxMoment;

public class BoxMomentEvent {
	public enum MomentOpType {
		POST,//post moment
		DELETE,//delete moment
		INFORM//inform moment
	}
	
	/**
	 * Has no constructor; boxMoment and opType stay null until the sender sets them.
	 */
	public BoxMoment boxMoment;
	public MomentOpType opType;
}
