/*
 * Holds one group chat message with its sender, group, sequence and retry count, matching the
 * parameters of toGroupChatMsg; getUri returns GROUP_CHAT_MSG.
 */
package com.duowan.mobile.parser;

public class AppGroupMsgParser$GroupChatMsg extends AppGroupMsgParser$AppGroupProto {
    /**
     * Boxed fields stay null until set, so unboxing an unset one throws NullPointerException.
     */
    public Integer m_uAppID;
    public Integer m_uSenderUID;
    public Long m_uGroupID;
    public Long m_uSeqID;
    public Integer m_uReTryCnt;
    public AppGroupMsgParser$CommonAppMsgContent m_stAppContent;

	@Override
	public Object getUri() {
		return AppGroupMsgParser$AppGroupProto$Type.GROUP_CHAT_MSG;
	}
}
