/*
 * Stores records that link a user (yyuid1) to another user (yyuid2) in the SQLite table
 * lolbox_new_friend, reached through the shared DBManager helper. Writers turn NewFriend or
 * RecomFriend objects into ContentValues and keep the UserProfile as a serialized blob. Readers
 * rebuild NewFriend objects from rows and decode that blob with JceInputStream. Every database
 * access runs inside a method synchronized on the DAO instance, so calls on one instance run one
 * at a time. Failures are logged or swallowed and turned into sentinel results (0 or -1 counts,
 * empty lists, null) instead of being thrown, so callers must check return values.
 */
package com.duowan.lolbox.db;

import MDW.RecomFriend;
import MDW.UserProfile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.lolbox.entity.NewFriend;
import com.duowan.mobile.utils.YLog;
import com.duowan.taf.jce.JceInputStream;

import java.util.ArrayList;

public class NewFriendDao {

	/**
	 * The one table that every method here reads and writes.
	 */
	private final static String TABLE = "lolbox_new_friend";

	/**
	 * Inserts one record with all nine columns and returns the new row ID from insertOrThrow. It
	 * returns 0 when the insert fails, so 0 means nothing was written. A null getUserProfile()
	 * also ends in the generic catch and a result of 0.
	 */
	public synchronized long setNewFriend(NewFriend newFriend) {
		long row = 0;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("yyuid1", Long.valueOf(newFriend.getYyuid1()));
			values.put("yyuid2", Long.valueOf(newFriend.getYyuid2()));
			values.put("type", Short.valueOf(newFriend.getType()));
			values.put("source", Integer.valueOf(newFriend.getSource()));
			values.put("state", Short.valueOf(newFriend.getState()));
			values.put("msg", newFriend.getMsg());
			values.put("userprofile", newFriend.getUserProfile().toByteArray());
			values.put("time", Integer.valueOf(newFriend.getTime()));
			values.put("accesstime", Integer.valueOf(newFriend.getAccessTime()));

			// insertOrThrow is used instead of insert so that a constraint violation arrives as
			// SQLiteConstraintException and is handled apart from other failures in the catches
			// below.
			row = sqlLiteDB.insertOrThrow(TABLE, null, values);

		} catch (SQLiteConstraintException sqle) {
			YLog.warn(this, "重复插入");
		} catch (Exception e) {
			YLog.error(this, "数据异常");
		}
		return row;
	}

	/**
	 * True only when at least one row matches all three keys. Because getCount returns -1 on a
	 * query error, an error reads as false.
	 */
	public synchronized boolean isExit(long yyuid1, long yyuid2, short type) {
		String selection = "yyuid1=? and yyuid2=? and type=?";
		String[] selectionArgs = { String.valueOf(yyuid1), String.valueOf(yyuid2), String.valueOf(type) };
		int count = getCount(selection, selectionArgs);

		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores each recommendation under myYYuid with type 0, state 0, source taken from iRecomType,
	 * no msg, and both time and accesstime set to iTime. Returns the number of rows actually
	 * inserted: three recommendations where the second violates a constraint give 2.
	 */
	public synchronized long setRecomFriend(long myYYuid, int iTime, ArrayList<RecomFriend> recomFriends) {
		long row = 0;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			for (RecomFriend recomFriend : recomFriends) {
				// The try sits inside the loop so that one duplicate or malformed entry does not
				// stop the rest of the list.
				try {
					ContentValues values = new ContentValues();
					values.put("yyuid1", myYYuid);
					values.put("yyuid2", recomFriend.tProfile.tUserBase.yyuid);
					values.put("type", (short) 0);
					values.put("source", recomFriend.iRecomType);
					values.put("state", (short) 0);
					values.put("userprofile", recomFriend.tProfile.toByteArray());
					values.put("time", iTime);
					values.put("accesstime", iTime);

					sqlLiteDB.insertOrThrow(TABLE, null, values);
					row += 1;
				} catch (SQLiteConstraintException sqle) {
					YLog.warn(this, "重复插入");
				} catch (Exception e) {
					YLog.error(this, "数据异常");
				}

			}
		} catch (Exception e) {
			YLog.error(this, e);
			// Reached only by failures outside the per-item try, such as opening the database or
			// iterating a null list, and the method then reports 0 rows.
			row = 0;
		}
		return row;
	}

	/**
	 * Batch form of setNewFriend with the same per-item skipping and counting. It puts no
	 * accesstime value, so that column gets whatever the table schema supplies.
	 */
	public synchronized long setNewFriends(ArrayList<NewFriend> newFriends) {
		long row = 0;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			for (NewFriend newFriend : newFriends) {
				try {
					ContentValues values = new ContentValues();
					values.put("yyuid1", newFriend.getYyuid1());
					values.put("yyuid2", newFriend.getYyuid2());
					values.put("source", newFriend.getSource());
					values.put("type", newFriend.getType());
					values.put("state", newFriend.getState());
					values.put("msg", newFriend.getMsg());
					values.put("userprofile", newFriend.getUserProfile().toByteArray());
					values.put("time", newFriend.getTime());

					sqlLiteDB.insertOrThrow(TABLE, null, values);
					row += 1;
				} catch (SQLiteConstraintException sqle) {
					YLog.warn(this, "重复插入");
				} catch (Exception e) {
					YLog.error(this, "数据异常");
				}

			}
		} catch (Exception e) {
			YLog.error(this, e);
			row = 0;
		}

		return row;
	}

	/**
	 * Returns the number of rows deleted, or -1 when any exception occurs. The exception is
	 * dropped without logging.
	 */
	private synchronized int delete(String whereClause, String[] whereArgs) {
		int row = -1;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			row = sqlLiteDB.delete(TABLE, whereClause, whereArgs);
		} catch (Exception e) {
		}

		return row;
	}

	/**
	 * Removes every record between the two users, whatever its type.
	 */
	public int delByYyuid(long yyuid1, long yyuid2) {
		String whereClause = "yyuid1=? and yyuid2=?";
		String[] whereArgs = { String.valueOf(yyuid1), String.valueOf(yyuid2) };
		return delete(whereClause, whereArgs);
	}

	/**
	 * Removes only the records of one type between the two users.
	 */
	public int delByYyuid(long yyuid1, long yyuid2, short type) {
		String whereClause = "yyuid1=? and yyuid2=? and type=?";
		String[] whereArgs = { String.valueOf(yyuid1), String.valueOf(yyuid2), String.valueOf(type) };
		return delete(whereClause, whereArgs);
	}

	/**
	 * Removes all records stored under yyuid1.
	 */
	public int delByYyuid(long yyuid1) {
		String whereClause = "yyuid1=?";
		String[] whereArgs = { String.valueOf(yyuid1) };
		return delete(whereClause, whereArgs);
	}

	/**
	 * Queries all columns with the caller's where clause, order and limit, where null means none,
	 * and rebuilds one NewFriend per row. It never returns null: after a query error the list is
	 * empty or holds the rows read so far.
	 */
	public synchronized ArrayList<NewFriend> getNewFriends(String selection, String[] selectionArgs, String orderBy, String limit) {
		ArrayList<NewFriend> newFriends = new ArrayList<NewFriend>();
		Cursor cursor = null;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getReadableDatabase();
			cursor = sqlLiteDB.query(TABLE, null, selection, selectionArgs, null, null, orderBy, limit);
			// Column indices are looked up once, before the loop, and reused for every row.
			int yyuid1Index = cursor.getColumnIndex("yyuid1");
			int yyuid2Index = cursor.getColumnIndex("yyuid2");
			int typeIndex = cursor.getColumnIndex("type");
			int sourceIndex = cursor.getColumnIndex("source");
			int stateIndex = cursor.getColumnIndex("state");
			int msgIndex = cursor.getColumnIndex("msg");
			int userProfileIndex = cursor.getColumnIndex("userprofile");
			int timeIndex = cursor.getColumnIndex("time");
			int accessTimeIndex = cursor.getColumnIndex("accesstime");
			while (cursor.moveToNext()) {
				// A row whose fields or blob fail to read is logged and left out, and the
				// remaining rows are still read.
				try {
					NewFriend item = new NewFriend();
					item.setYyuid1(cursor.getLong(yyuid1Index));
					item.setYyuid2(cursor.getLong(yyuid2Index));
					item.setType(cursor.getShort(typeIndex));
					item.setSource(cursor.getInt(sourceIndex));
					item.setState(cursor.getShort(stateIndex));
					item.setMsg(cursor.getString(msgIndex));

					UserProfile mUserProfile = new UserProfile();
					// The blob holds the bytes written by UserProfile.toByteArray() in the insert
					// methods, read back here through readFrom.
					mUserProfile.readFrom(new JceInputStream(cursor.getBlob(userProfileIndex)));
					item.setUserProfile(mUserProfile);
					item.setTime(cursor.getInt(timeIndex));
					item.setAccessTime(cursor.getInt(accessTimeIndex));

					newFriends.add(item);
				} catch (Exception e) {
					YLog.error(this, e);
				}
			}
		} catch (Exception e) {
			YLog.error(this, e);
		} finally {
			// The close sits in finally, so the cursor is released on both the success and the
			// error path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return newFriends;
	}

	/**
	 * Returns the number of matching rows, or -1 on error. A null selection counts the whole
	 * table.
	 */
	public synchronized int getCount(String selection, String[] selectionArgs) {
		int count = -1;
		Cursor cursor = null;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			cursor = sqlLiteDB.query(TABLE, new String[] { "count(*)" }, selection, selectionArgs, null, null, null, null);
			// The guard leaves count at -1 when the cursor is empty, so getInt is never called on
			// an empty cursor.
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				count = cursor.getInt(cursor.getColumnIndex("count(*)"));
			}
		} catch (Exception e) {
			YLog.error(this, e);
			count = -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Counts yyuid1's rows that are still in state 0, which are the same rows setAllReaded moves
	 * to state 1.
	 */
	public int getUnreadCount(long yyuuid1) {
		String selection = "yyuid1=? and state=?";
		String[] selectionArgs = { String.valueOf(yyuuid1), String.valueOf(0) };
		int count = getCount(selection, selectionArgs);

		return count;
	}

	/**
	 * Returns all records of yyuid1 with the newest time first and no limit.
	 */
	public synchronized ArrayList<NewFriend> getNewFriends(long yyuid1) {
		String selection = "yyuid1=?";
		String[] selectionArgs = { String.valueOf(yyuid1) };
		String orderBy = "time DESC";

		ArrayList<NewFriend> newFriends = getNewFriends(selection, selectionArgs, orderBy, null);
		return newFriends;
	}

	/**
	 * Builds the where clause from the keys that are given: yyuid2 is matched only when positive,
	 * and type only when non-negative, so negative values widen the update. For example,
	 * setState(7, 0, (short) 2, (short) 1) gives "yyuid1=? and type=?" with the args ["7", "2"].
	 * Returns the number of rows updated, or -1 on error.
	 */
	public synchronized int setState(long yyuid1, long yyuid2, short type, short state) {
		int row = -1;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("state", state);
			String whereClause = "yyuid1=?";
			ArrayList<String> mWhereArgs = new ArrayList<String>();
			mWhereArgs.add(String.valueOf(yyuid1));
			if (yyuid2 > 0) {
				whereClause += " and yyuid2=?";
				mWhereArgs.add(String.valueOf(yyuid2));
			}
			if (type >= 0) {
				whereClause += " and type=?";
				mWhereArgs.add(String.valueOf(type));
			}
			row = sqlLiteDB.update(TABLE, values, whereClause, mWhereArgs.toArray(new String[0]));
		} catch (Exception e) {
			YLog.error(this, e);
		}
		return row;
	}

	public synchronized int setState(long yyuid1, short type, short state) {
		// Passing -1 for yyuid2 drops that filter, so every partner of yyuid1 with this type is
		// updated.
		int row = setState(yyuid1, -1, type, state);
		return row;
	}

	public synchronized int setState(long yyuid1, short state) {
		// Passing -1 for both yyuid2 and type drops both filters, so every row of yyuid1 gets the
		// new state.
		int row = setState(yyuid1, -1, (short) -1, state);
		return row;
	}

	/**
	 * Moves state from 0 to 1 only on yyuid1's rows that are currently 0, so rows in other states
	 * keep their value. Returns the number of rows changed, or -1 on error.
	 */
	public synchronized int setAllReaded(long yyuid1) {
		int row = -1;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("state", (short) 1);
			String whereClause = "yyuid1=? and state=?";
			String[] whereArgs = { String.valueOf(yyuid1), String.valueOf(0) };
			row = sqlLiteDB.update(TABLE, values, whereClause, whereArgs);
		} catch (Exception e) {
			YLog.error(this, e);
		}
		return row;
	}

	/**
	 * Writes one accesstime to every row of yyuid1 and returns the number of rows updated, or -1
	 * on error.
	 */
	public synchronized int setAllAccessTime(long yyuid1, int accesstime) {
		int row = -1;
		try {
			SQLiteDatabase sqlLiteDB = DBManager.getInstance().getDBHelper().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("accesstime", accesstime);
			String whereClause = "yyuid1=?";
			String[] whereArgs = { String.valueOf(yyuid1) };
			row = sqlLiteDB.update(TABLE, values, whereClause, whereArgs);
		} catch (Exception e) {
			YLog.error(this, e);
		}
		return row;
	}

	/**
	 * Looks a record up by its three key columns with limit "1", so at most one row is decoded.
	 * Returns null when nothing matches or when the single match fails to decode.
	 */
	public synchronized NewFriend getNewFriend(long yyuid1, long yyuid2, short type) {
		String selection = "yyuid1=? and yyuid2=? and type=?";
		String[] selectionArgs = { String.valueOf(yyuid1), String.valueOf(yyuid2), String.valueOf(type) };
		ArrayList<NewFriend> newFriends = getNewFriends(selection, selectionArgs, null, "1");
		if (newFriends == null || newFriends.size() == 0) {
			return null;
		} else {
			return newFriends.get(0);
		}
	}
}
