/*
 * Typed accessors over a decoded RowDataImp that never fail on a missing field: an absent id
 * yields 0, false, 0, an empty string, or a one-byte array holding 0.
 */
package com.bratevik.db.impl;

import com.bratevik.db.IRow;

public class RowImpl implements IRow {
	private RowDataImp mData;

	public RowImpl(RowDataImp dataimp) {
		mData = dataimp;
	}

	@Override
	public int getInt32(int filedId) {
		return mData.mInt32Val.containsKey(filedId) ? mData.mInt32Val
				.get(filedId) : 0;
	}

	@Override
	public boolean getBool(int filedId) {
		return mData.mBoolVal.containsKey(filedId) ? mData.mBoolVal
				.get(filedId) : false;
	}

	@Override
	public byte getByte(int filedId) {
		return mData.mInt8Val.containsKey(filedId) ? mData.mInt8Val
				.get(filedId) : 0;
	}

	@Override
	public String getString(int filedId) {
		return mData.mStrVal.containsKey(filedId) ? mData.mStrVal
				.get(filedId) : "";
	}

	@Override
	public byte[] getBlob(int fieldId) {
		// The blob default has length 1, not 0, so callers cannot use an empty array to detect a
		// missing blob.
		return mData.mBlobVal.containsKey(fieldId) ? mData.mBlobVal
				.get(fieldId) : new byte[] { 0 };
	}

	@Override
	public void dump() {
		System.out.println(mData.mInt32Val);
		System.out.println(mData.mBoolVal);
		System.out.println(mData.mInt8Val);
		System.out.println(mData.mStrVal);

	}

}
