package com.bratevik.db;

/**
 * Ids of the protocol SDK's data cache: its database, its tables, and the columns of each table
 * (a column's id is its ordinal).
 */
public class ProtoTable {

	public static final int PROTO_DB_ID = 0;

	public enum TABLE_ID {
		E_TBL_LOGINUINFO,
		E_TBL_SESSINFO
	}

	/** The signed-in user. */
	public enum LOGINUINFO {
		dwUid,
		strToken,
		blobCookie
	}

	/** A channel of the session. */
	public enum SESSINFO {
		dwPid,
		strName,
		bIsProtected,
		btStyle,
		btCodec,
		dwSort
	}
}
