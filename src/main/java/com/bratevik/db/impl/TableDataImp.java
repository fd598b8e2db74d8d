/*
 * Decodes a full table dump: a row count followed by that many rows. Each row is parsed by
 * RowDataImp from the same little-endian buffer and wrapped as a RowImpl. An empty input only logs
 * and leaves rows empty.
 */
package com.bratevik.db.impl;

import android.util.Log;

import com.bratevik.base.ProtoPacket;
import com.bratevik.db.IRow;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class TableDataImp extends ProtoPacket {
	public List<IRow> rows = new ArrayList<IRow>();

	@Override
	public void unmarshall(byte[] buf) {
		if(buf.length == 0){
			Log.i("LORLATOR", "get rows error...");
		}else{
			ByteBuffer mBuffer = ByteBuffer.wrap(buf);
			mBuffer.order(ByteOrder.LITTLE_ENDIAN);
			super.unmarshall(mBuffer);

			int size = popInt();
			for (int i = 0; i < size; i++) {
				RowDataImp row = new RowDataImp();
				row.unmarshall(mBuffer);

				rows.add(new RowImpl(row));
			}
		}
	}
}
