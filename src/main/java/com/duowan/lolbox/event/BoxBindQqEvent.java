/*
 * Holds QQ account info and an operation code, both assigned after construction; mOpType stays 0
 * until set.
 */
package com.duowan.lolbox.event;

import MDW.QQInfo;

public class BoxBindQqEvent {
	public QQInfo mQqInfo;
	public int mOpType;
}
