/*
 * Fetches rows for one database and table id pair through native LorlaTor calls and decodes the
 * returned bytes into IRow objects.
 */
package com.bratevik.db.impl;

import android.util.Log;

import com.bratevik.db.IRow;
import com.bratevik.db.ITable;
import com.bratevik.jni.LorlaTor;

import java.util.List;

public class TableImpl implements ITable {

	private int mDbId = 0;
	private int mTableId = 0;

	public TableImpl(int dbId, int tableId) {
		mDbId = dbId;
		mTableId = tableId;
	}

	@Override
	public IRow getRow(int key) {
		// A zero-length result still yields a RowImpl, and all of its getters then return their
		// defaults.
		byte[] buf = LorlaTor.getRow(mDbId, mTableId, key);
		Log.i("LORLATOR", "==========getRow, data.length="+buf.length);
		RowDataImp rowdata = new RowDataImp();
		rowdata.unmarshall(buf);
		return new RowImpl(rowdata);
	}

	@Override
	public List<IRow> getAllRows() {
		byte[] data = LorlaTor.getAllRows(mDbId, mTableId);
		TableDataImp result = new TableDataImp();
		result.unmarshall(data);
		return result.rows;
	}

}
