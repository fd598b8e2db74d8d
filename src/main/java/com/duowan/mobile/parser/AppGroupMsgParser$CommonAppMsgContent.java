/*
 * Holds one app message's flag, timestamp and raw content bytes, passed whole to toGroupChatMsg.
 */
package com.duowan.mobile.parser;

public class AppGroupMsgParser$CommonAppMsgContent {
public Integer m_uContentFlag;
public Long m_uTimestamp;
public byte[] m_strContent;
}
