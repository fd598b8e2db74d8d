/*
 * Carries a single open-or-close direction for the gift panel animation, chosen at construction
 * and read through the getter. The no-argument constructor presets OPEN, so only closing needs an
 * explicit value. The setter lets the direction change on an existing instance.
 */
package com.duowan.lolbox.event;

/**
 * 礼物面板走动画，FriendsTrendsFragment和MicroVideoFrag是触发该事件的地方，
 * ImageDetailActivity，RoomDetailActivity和个人信息界面(FriendsDetailsInfoFragment),房间走势里面的视频播放界面(VideoDetailActivity)是监听该事件的地方
 * 监听的类根据接收到该事件，打开或者关闭礼物面板
 *
 */
public class BoxGiftPanelIndicaterEvent {

	/**
	 * 动画是开还是关
	 *
	 */
	public enum AnimAction {
		OPEN, // 打开动画
		CLOSE // 关闭动画
	}

	private AnimAction animAction; // 触发事件的类，指定的动画值见AnimAction说明

	public BoxGiftPanelIndicaterEvent(AnimAction animAction) {
		this.animAction = animAction;
	}

	/**
	 * 默认的是让礼物界面弹出来
	 */
	public BoxGiftPanelIndicaterEvent() {
		this.animAction = AnimAction.OPEN;
	}

	public AnimAction getAnimAction() {
		return animAction;
	}

	public void setAnimAction(AnimAction animAction) {
		this.animAction = animAction;
	}
}
