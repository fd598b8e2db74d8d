/*
 * Decodes one serialized row into five maps keyed by field id, one per value type. Both unmarshall
 * variants read the same body layout: for int32, int8, bool, blob and string, in that order, a
 * count followed by that many key/value pairs. A repeated key keeps its last value. The ByteBuffer
 * variant parses a header first and is how TableDataImp reads rows out of a table buffer; the
 * byte-array variant serves single-row reads.
 */
package com.bratevik.db.impl;

import android.util.Log;

import com.bratevik.base.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class RowDataImp extends ProtoPacket {
	public Map<Integer, Integer> mInt32Val = new HashMap<Integer, Integer>();
	public Map<Integer, Byte> mInt8Val = new HashMap<Integer, Byte>();
	public Map<Integer, Boolean> mBoolVal = new HashMap<Integer, Boolean>();
	public Map<Integer, String> mStrVal = new HashMap<Integer, String>();
	public Map<Integer, byte[]> mBlobVal = new HashMap<Integer, byte[]>();

	@Override
	public void unmarshall(byte[] buf) {
		// An empty buffer leaves every map empty, so each RowImpl getter returns its default.
		if (buf.length == 0) {
			Log.i("LORLATOR", "no such row...");

		} else {
			super.unmarshall(buf);
			// The section order must match the writer; swapping any two sections would misread
			// every later count and key.
			int size = popInt();
			int key;
			for (int i = 0; i < size; i++) {
				key = popInt();
				mInt32Val.put(key, popInt());
			}

			size = popInt();
			for (int i = 0; i < size; i++) {
				key = popInt();
				mInt8Val.put(key, popByte());
			}

			size = popInt();
			for (int i = 0; i < size; i++) {
				key = popInt();
				mBoolVal.put(key, popBool());
			}
			size = popInt();
			for (int i = 0; i < size; i++) {
				key = popInt();
				mBlobVal.put(key, popBytes());
			}

			size = popInt();
			for (int i = 0; i < size; i++) {
				key = popInt();
				mStrVal.put(key, popString16UTF8());
			}
		}
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		super.unmarshall(buf);

		parseHeader();

		// Parsing body
		int size = popInt();
		int key;
		for (int i = 0; i < size; i++) {
			key = popInt();
			mInt32Val.put(key, popInt());
		}

		size = popInt();
		for (int i = 0; i < size; i++) {
			key = popInt();
			mInt8Val.put(key, popByte());
		}

		size = popInt();
		for (int i = 0; i < size; i++) {
			key = popInt();
			mBoolVal.put(key, popBool());
		}

		size = popInt();
		for (int i = 0; i < size; i++) {
			key = popInt();
			mBlobVal.put(key, popBytes());
		}

		size = popInt();
		for (int i = 0; i < size; i++) {
			key = popInt();
			mStrVal.put(key, popString16UTF8());
		}
	}

}
