package com.bratevik.db;

/**
 * A database of the protocol SDK's data cache: its id and its tables.
 */
public interface IDatabase {

	public int getDBId();

	public ITable getTable(int tableId);
}
