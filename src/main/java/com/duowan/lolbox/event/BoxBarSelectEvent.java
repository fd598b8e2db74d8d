/*
 * Wraps the chosen BarInfo, storing the reference given to the constructor without copying it.
 */
package com.duowan.lolbox.event;

import MDW.BarInfo;

/**
 * 在发帖界面点击更换吧名之后触发该事件，发帖界面监听该事件，修改帖子对应的吧名
 *
 */
public class BoxBarSelectEvent {

	public BarInfo barInfo;

	public BoxBarSelectEvent(BarInfo barInfo) {
		this.barInfo = barInfo;
	}
 }
