/*
 * Keeps unsent posts in a local SQLite table and reads the most recent ones back as Post objects.
 * save inserts a new row stamped with the current time, and getDrafts orders by that stamp, so
 * saving the same post twice leaves two rows.
 */
package com.duowan.bbs.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.bbs.bean.Post;

import java.util.ArrayList;

/**
 * Posts the user wrote but has not sent yet.
 */
public class DraftStore extends SQLiteOpenHelper {

	private static final String TABLE = "drafts";

	public DraftStore(Context context) {
		super(context, "bbs_drafts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id only numbers the rows; saved holds the milliseconds at save time and is the column
		// getDrafts sorts on.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER, subject TEXT, message TEXT, forum TEXT, dateline TEXT, saved INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every stored draft and starts again with an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void save(Post post) {
		ContentValues values = new ContentValues();
		values.put("tid", post.getThreadId());
		values.put("subject", post.getSubject());
		values.put("message", post.getMessage());
		values.put("forum", post.getForumName());
		values.put("dateline", post.getDateline());
		// The saved time comes from the clock at insert, not from the post, whose dateline is
		// stored as given.
		values.put("saved", System.currentTimeMillis());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** The last count drafts, the newest first. */
	public ArrayList getDrafts(int count) {
		ArrayList drafts = new ArrayList();
		// The limit is the count as text, and the saved stamp, not _id, decides which rows count
		// as newest.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "saved DESC", String.valueOf(count));
		try {
			while (c.moveToNext()) {
				Post post = new Post();
				post.setThreadId(c.getInt(c.getColumnIndex("tid")));
				post.setSubject(c.getString(c.getColumnIndex("subject")));
				post.setMessage(c.getString(c.getColumnIndex("message")));
				post.setForumName(c.getString(c.getColumnIndex("forum")));
				post.setDateline(c.getString(c.getColumnIndex("dateline")));
				drafts.add(post);
			}
		} finally {
			// Closed in finally so the cursor is released even when a column read throws.
			c.close();
		}
		return drafts;
	}
}
