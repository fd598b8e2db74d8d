/*
 * Carries a group-message fetch response; getUri returns GET_GROUP_MSG_RESP so receivers can
 * dispatch on it.
 */
package com.duowan.mobile.parser;

import java.util.List;

public class AppGroupMsgParser$GetGroupMsgResp extends AppGroupMsgParser$AppGroupProto {
public Integer m_uAppID;
public Long m_uGroupID;
public Integer m_uReqUID;
public Integer m_uTaskID;
/**
 * Raw List, so the compiler does not check the element type.
 */
public List m_vecAppContent;

@Override
public Object getUri() {
	return AppGroupMsgParser$AppGroupProto$Type.GET_GROUP_MSG_RESP;
}

}
