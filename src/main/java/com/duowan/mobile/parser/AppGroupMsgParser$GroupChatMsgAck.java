/*
 * Acknowledgement of a group chat message, identified by app, sender, group and sequence; getUri
 * returns GROUP_CHAT_MSG_ACK.
 */
package com.duowan.mobile.parser;

public class AppGroupMsgParser$GroupChatMsgAck extends AppGroupMsgParser$AppGroupProto {
public Integer m_uAppID;
public Integer m_uSenderUID;
public Long m_uGroupID;
public Long m_uSeqID;

	@Override
	public Object getUri() {
		return AppGroupMsgParser$AppGroupProto$Type.GROUP_CHAT_MSG_ACK;
	}
}
