/*
 * Carries a moment id and an operation code; the constructor takes them in id, then type order.
 */
package com.duowan.lolbox.event;

/**
 * 点顶后，触发的事件
 *
 */
public class BoxMomentTopEvent {
	
	public long mMomentId;
	
	public int mOpType;
	
	public BoxMomentTopEvent(long momentId, int opType) {
		this.mOpType = opType;
		this.mMomentId = momentId;
	}

}
