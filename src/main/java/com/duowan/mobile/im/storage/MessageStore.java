/*
 * Persists IM messages in one SQLite table named after MessageInfo, each row addressed by sender
 * uid, receiver uid and message id. A single shared instance opens the writable database on first
 * use. Saving replaces a row with the same key, state updates touch only the state column, and
 * reads return a conversation in both directions.
 */
package com.duowan.mobile.im.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.mobile.db.utils.BaseDBHelper;
import com.duowan.mobile.im.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM messages of this device, one MessageInfo row each, known by sender, receiver and
 * message id.
 */
public class MessageStore {

	private static final String TABLE = MessageInfo.class.getSimpleName();
	private static final String KEY = "fromUid = ? AND toUid = ? AND msgId = ?";
	private static final MessageStore sInstance = new MessageStore();

	private SQLiteDatabase db;

	public static MessageStore getInstance() {
		return sInstance;
	}

	/**
	 * Synchronized so that concurrent first calls open only one helper.
	 */
	private synchronized SQLiteDatabase database() {
		if (db == null) {
			db = new MessageDBHelper().getWritableDatabase();
		}
		return db;
	}

	private static String[] key(int fromUid, int toUid, int msgId) {
		return new String[] {String.valueOf(fromUid), String.valueOf(toUid), String.valueOf(msgId)};
	}

	/** Keeps the message, in place of a stored one of the same key. */
	public synchronized void saveMessage(MessageInfo info) {
		SQLiteDatabase db = database();
		// Delete then insert replaces a stored row of the same key, as no column is a primary key;
		// the pair runs in no transaction.
		db.delete(TABLE, KEY, key(info.fromUid, info.toUid, info.msgId));
		db.insert(TABLE, null, BaseDBHelper.toValues(info));
	}

	/** Stores the message's current state. */
	public void updateState(MessageInfo info) {
		ContentValues values = new ContentValues();
		values.put("state", info.state);
		// A message with no stored row is not added; the update matches nothing.
		database().update(TABLE, values, KEY, key(info.fromUid, info.toUid, info.msgId));
	}

	/** The newest count messages between the two users, oldest first. */
	public List<MessageInfo> getMessages(int uid, int peerUid, int count) {
		String self = String.valueOf(uid);
		String peer = String.valueOf(peerUid);
		List<MessageInfo> messages = new ArrayList<MessageInfo>();
		Cursor cursor = database().query(TABLE, null, "(fromUid = ? AND toUid = ?) OR (fromUid = ? AND toUid = ?)",
				new String[] {self, peer, peer, self}, null, null, "timeStamp DESC, msgId DESC", String.valueOf(count));
		try {
			while (cursor.moveToNext()) {
				// Rows come newest first, by time then id; adding each at index 0 reverses them,
				// so count 2 over times 10, 20, 30 reads 30, 20 and returns 20, 30.
				messages.add(0, BaseDBHelper.fromCursor(MessageInfo.class, cursor));
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	public void deleteMessage(int fromUid, int toUid, int msgId) {
		database().delete(TABLE, KEY, key(fromUid, toUid, msgId));
	}

	private static class MessageDBHelper extends BaseDBHelper {

		MessageDBHelper() {
			super("im_message.db", 1);
			registerTable(MessageInfo.class);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
