/*
 * Declares native entry points that encode app-group requests into byte arrays and decode received
 * bytes back into an object.
 */
package com.duowan.mobile.parser;

public class AppGroupMsgNative {
	public static native byte[] toOnlineReport(int u32AppID, int u32UID, int eReportType, int u32SeqID, long[] vecGroups);

	public static native byte[] toGroupChatMsg(int u32AppID, int u32SenderUID, long u64GroupID,
		long u64SeqID, int u32ReTryCount, AppGroupMsgParser$CommonAppMsgContent stAppContent);
		
	public static native byte[] toGetGroupMsg(int u32AppID, long u64GroupID, int u32ReqUID, 
			int u32TaskID, long u64SeqID, int u32Start, int u32Count);

	/**
	 * Returns a plain Object, so callers must check its runtime type before using it.
	 */
	public static native Object parse(byte[] buf);
}
