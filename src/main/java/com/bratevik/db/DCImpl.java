package com.bratevik.db;

public class DCImpl {
	public static long getUserId() {
		IDatabase db = DCHelper.openOrCreateDatabase(0);
		ITable table = db.getTable(ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal());
		// Reads row key 1. A missing uid field reads as 0.
		IRow row = table.getRow(1);
		// uid is stored as a signed int32; widen it as unsigned
		return (long) row.getInt32(ProtoTable.LOGINUINFO.dwUid.ordinal()) & 0xffffffffL;
	}
}
