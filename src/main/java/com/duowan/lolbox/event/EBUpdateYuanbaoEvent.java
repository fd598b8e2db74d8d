/*
 * Carries one int amount, supplied through the only constructor.
 */
package com.duowan.lolbox.event;

//更新元宝
public class EBUpdateYuanbaoEvent {
	public int yuanbao = 0;

	public EBUpdateYuanbaoEvent(int yuanbao) {
		this.yuanbao = yuanbao;
	}
}
