/*
 * Records opened threads in a local SQLite table keyed by thread id and pages through them most
 * recent first. add replaces the thread's row, so reopening a thread moves it to the top instead
 * of adding a second entry, and getPage turns a page counted from 1 into an offset over the viewed
 * stamps.
 */
package com.duowan.bbs.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.bbs.bean.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * The threads the user opened, one row per thread, the last opened first.
 */
public class HistoryStore extends SQLiteOpenHelper {

	private static final String TABLE = "history";

	public HistoryStore(Context context) {
		super(context, "bbs_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tid as primary key is what makes replace in add overwrite the earlier visit of the same
		// thread.
		db.execSQL("CREATE TABLE " + TABLE + " (tid INTEGER PRIMARY KEY, subject TEXT, author TEXT, viewed INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change discards all stored history.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** Notes that thread tid was opened now. */
	public void add(int tid, String subject, String author) {
		ContentValues values = new ContentValues();
		values.put("tid", tid);
		values.put("subject", subject);
		values.put("author", author);
		values.put("viewed", System.currentTimeMillis());
		getWritableDatabase().replace(TABLE, null, values);
	}

	/** Page page (from 1) of pageSize threads. */
	public List getPage(int page, int pageSize) {
		List threads = new ArrayList();
		// The limit string is "offset,count": page 3 with pageSize 20 gives "40,20", the 41st to
		// 60th threads by viewed time.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "viewed DESC",
				(page - 1) * pageSize + "," + pageSize);
		try {
			while (c.moveToNext()) {
				Post post = new Post();
				post.setThreadId(c.getInt(c.getColumnIndex("tid")));
				post.setSubject(c.getString(c.getColumnIndex("subject")));
				post.setAuthor(c.getString(c.getColumnIndex("author")));
				threads.add(post);
			}
		} finally {
			c.close();
		}
		return threads;
	}
}
