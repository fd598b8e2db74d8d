/*
 * Acknowledges fetched messages by listing their ids along with a status, a time cost and a group
 * id.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FetchPushMsgAck extends Marshallable {
	/**
	 * Because this is a set, adding the same id twice sends it only once.
	 */
	private Set<Long> idSet = new HashSet<Long>(); // 返回的MsgId Set
	public int mStatus;
	public int mTimeCost;
	public int mGroupID;

	public FetchPushMsgAck() {
		super.setType(EventType.EVENT_FETCH_PUSH_MSG_ACK);
	}

	public void addKey(Long id) {
		idSet.add(id);
	}

	/**
	 * The count goes first so the reader knows how many int64 ids follow. HashSet keeps no fixed
	 * order, so the ids are sent in no particular sequence.
	 */
	@Override
	public byte[] marshall() {
		marshallInit();

		int idS = idSet.size();
		super.pushInt(idS);

		Iterator<Long> it = idSet.iterator();
		while (it.hasNext()) {
			Long id = it.next();
			super.pushInt64(id);
		}
		super.pushInt(mStatus);
		super.pushInt(mTimeCost);
		super.pushInt(mGroupID);

		return super.marshall();
	}

	public void unmarshall(byte[] buf) {
		super.unmarshall(buf);

		// The set is cleared first so that decoding into a reused object does not merge in old
		// ids.
		idSet.clear();
		int len = super.popInt();
		for (int i = 0; i < len; i++) {
			long key = super.popInt64();
			idSet.add(key);
		}
		mStatus = super.popInt();
		mTimeCost = super.popInt();
		mGroupID = super.popInt();
	}
}
