// Stand-in for the account sign-in SDK's InfoDbHelper (udbopensdk): the table of callbacks and
// nonce indexes by uid.
package com.yy.android.udbopensdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InfoDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "udb_info";

    public InfoDbHelper(Context context) {
        super(context, "udb_info.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, yyuid TEXT, callback_ TEXT, index_ TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
    }

    public void insert(String yyuid, String callback) {
        ContentValues cv = new ContentValues();
        cv.put("yyuid", yyuid);
        cv.put("callback_", callback);
        cv.put("index_", "0");
        getWritableDatabase().insert(TABLE, null, cv);
    }

    public void update(String id, String yyuid, String callback, String index) {
        ContentValues cv = new ContentValues();
        cv.put("yyuid", yyuid);
        cv.put("callback_", callback);
        cv.put("index_", index);
        getWritableDatabase().update(TABLE, cv, "id = ?", new String[]{id});
    }
}
