package com.duowan.lolbox.event;

/**
 * Has no constructor; senders set mPhone and mOpType after creation, and both default to 0 if left
 * unset.
 */
public class BoxBindPhoneEvent {
	public long mPhone;
	public int mOpType; // 1: bind, 2: rebind, 3: cancel header
}
