package com.bratevik.db;

import java.util.List;

/**
 * A table of the protocol SDK's data cache, read by row key.
 */
public interface ITable {

	public IRow getRow(int key);

	public List<IRow> getAllRows();
}
