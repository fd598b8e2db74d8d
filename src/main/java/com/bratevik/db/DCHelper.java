package com.bratevik.db;

/**
 * Entry to the protocol SDK's data cache.
 */
public class DCHelper {

	public static IDatabase openOrCreateDatabase(int dbId) {
		return DBManager.getInstance().openOrCreateDatabase(dbId);
	}
}
