/*
 * Online report response carrying app, user, sequence and report type; getUri returns
 * ONLINE_REPORT_RES for dispatch.
 */
package com.duowan.mobile.parser;

public class AppGroupMsgParser$OnlineReportRes extends AppGroupMsgParser$AppGroupProto {
public Integer 	m_uAppID;
public Integer 	m_uUID;
public Long 	m_uSeqID;
public Integer 	m_eReportType;
@Override
public Object getUri() {
	return AppGroupMsgParser$AppGroupProto$Type.ONLINE_REPORT_RES;
}
}
