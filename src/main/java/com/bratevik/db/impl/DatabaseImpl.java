package com.bratevik.db.impl;

import com.bratevik.db.IDatabase;
import com.bratevik.db.ITable;

/**
 * A database of the data cache; its tables read the native SDK's rows.
 */
public class DatabaseImpl implements IDatabase {

	private final int mDbId;

	public DatabaseImpl(int dbId) {
		mDbId = dbId;
	}

	@Override
	public int getDBId() {
		return mDbId;
	}

	@Override
	public ITable getTable(int tableId) {
		return new TableImpl(mDbId, tableId);
	}
}
