package com.duowan.imbox.model;

import MDW.SysMsg;

import java.util.List;

/**
 * System messages that reach the app outside the IM channel (the push service); hands them to the
 * message model as if the channel had brought them.
 */
public class SysMsgModel {

	public void onReceiveSysMsgs(List<SysMsg> sysMsgs) {
		ModelManager.getInstance().get(MessageModel.class).receiveSystemMessage(sysMsgs);
	}
}
