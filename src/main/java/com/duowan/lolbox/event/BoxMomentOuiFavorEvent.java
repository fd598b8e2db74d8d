/*
 * Pairs a moment id with an op code; both stay 0 unless assigned.
 */
package com.duowan.lolbox.event;

/**
 * 用于个人主页对用户顶操作
 *
 */
public class BoxMomentOuiFavorEvent {

	public long momId;
	
	public int op;
}
