/*
 * Read-only view of one database row, with typed values looked up by field id.
 */
package com.bratevik.db;

public interface IRow {
	public void dump();

	public int getInt32(int fileId);

	public boolean getBool(int fileId);

	public byte getByte(int fileId);

	public String getString(int fileId);

	public byte[] getBlob(int fileId);
}
