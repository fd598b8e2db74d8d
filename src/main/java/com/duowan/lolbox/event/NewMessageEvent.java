/*
 * Both values are set by the only constructor but stay public, reassignable fields.
 */
package com.duowan.lolbox.event;

/**
 * 绑定QQ、手机，更改签名之后，如果有红点，让消息中心的“我的”的红点消失，方法为发送一个事件，在事件中携带index值，
 * 然后在消息中心接收该事件，根据index值修改对应位置的红点的可视性。
 *
 */
public class NewMessageEvent {
	
	public int index;
	
	public boolean show;
	
	public NewMessageEvent(int index, boolean show) {
		this.index = index;
		this.show = show;
	}
}
