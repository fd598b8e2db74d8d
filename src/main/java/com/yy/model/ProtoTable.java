/*
 * Local table and column identifiers for the protocol database; each enum's ordinals serve as
 * indices.
 */
package com.yy.model;

public class ProtoTable
{
	public final static int ONE_DIM_KEY = 1;
	public final static int PROTO_DB_ID = 0;

	public enum TABLE_ID
	{
		E_TBL_LOGINUINFO,
		E_TBL_SESSUINFO,
		E_TBL_SESSINFO,

		/**
		 * Sentinel placed after the real tables; its ordinal, 3, equals the number of tables
		 * listed before it.
		 */
		E_TBL_NUM
	}


	public enum LOGINUINFO
	{
		dwUid,
		strCookie,
		strToken
	}

	public enum SESSINFO
	{
		dwSid,
		strName,
		btCodec,
		btStyle,
		dwSort,
		dwPid,
		bIsProtected,
		bSubMemberOnly,
		bIsTextLimit,
		bTextLimitGuestOnly,
		bIsGuestLimit,
		dwGuestWaitTime,
		dwGuestMaxText,
		bGuestJoinMicQueue,
		bGuestNoSpeak,
		bGuestNoEnter,
		bTopAccessLimit,
		dwFrameTransMode,
		dwFrameNumOfLow,
		dwFrameNumOfHigh,
		dwOnline
	}
}
