/*
 * Channel-entry chat message: a ChannelMessage subclass with a copy constructor whose formatted
 * nickname is always an empty string.
 */
package com.yy.mobile.ui.publicchat;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

/**
 * 入场公聊信息类
 */
@DontProguardClass
public class EnterChannelMessage extends ChannelMessage {
	public EnterChannelMessage(){
		super();
	}
	public EnterChannelMessage(EnterChannelMessage msg) {
		super(msg);
	}
	@Override
	public String getFormatNick() {
		return "";
	}
}
