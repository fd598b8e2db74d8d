/*
 * Pairs a MomentListRsp with an int condition value.
 */
package com.duowan.lolbox.bar;

import MDW.MomentListRsp;

/**
 * 动态主列表数据
 */
public class MomentMainListRsp {
	public int condition;
	public MomentListRsp momentListRsp;
}
