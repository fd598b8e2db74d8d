/*
 * Pairs an operation type with a count of selected posts, both supplied through the only
 * constructor.
 */
package com.duowan.lolbox.event;

/**
 * 吧 管理 - 主动删帖触发的事件
 *
 */
public class BoxBarManagerOptEvent {
	
	public int operateType; //1是编辑，2是选择
	
	public int num; //选中的帖子数

	public BoxBarManagerOptEvent(int operateType, int num) {
		this.operateType = operateType;
		this.num = num;
	}
}
