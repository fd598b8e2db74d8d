// Stand-in for the account sign-in SDK's AccountDbHelper (udbopensdk): the table of signed-in
// accounts (values as the caller encrypted them).
package com.yy.android.udbopensdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "udb_accounts";
    private static final String[] COLUMNS = {"accountName", "accountPwd", "Last_loginType", "Last_logintTime",
            "logmsg", "LoginType", "AccountInfo", "YyUid", "YyId", "UdbUid", "AccessToken", "MobilePhone"};

    public AccountDbHelper(Context context) {
        super(context, "udb_accounts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(String... values) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < COLUMNS.length && i < values.length; i++) {
            cv.put(COLUMNS[i], values[i]);
        }
        return cv;
    }

    public void insert(String account, String pwd, String lastLoginType, String lastLoginTime, String logmsg,
                       String loginType, String accountInfo, String yyuid, String yyid, String udbuid,
                       String token, String phone) {
        getWritableDatabase().insert(TABLE, null, values(account, pwd, lastLoginType, lastLoginTime, logmsg,
                loginType, accountInfo, yyuid, yyid, udbuid, token, phone));
    }

    /**
     * Updates the row of this yyuid.
     */
    public void update(String account, String pwd, String lastLoginType, String lastLoginTime, String logmsg,
                       String loginType, String accountInfo, String yyuid, String yyid, String udbuid,
                       String token, String phone) {
        getWritableDatabase().update(TABLE, values(account, pwd, lastLoginType, lastLoginTime, logmsg,
                loginType, accountInfo, yyuid, yyid, udbuid, token, phone), "YyUid = ?", new String[]{yyuid});
    }

    public void updateStatus(String account, String logmsg) {
        ContentValues cv = new ContentValues();
        cv.put("logmsg", logmsg);
        getWritableDatabase().update(TABLE, cv, "accountName = ?", new String[]{account});
    }

    public void delete(String account) {
        getWritableDatabase().delete(TABLE, "accountName = ?", new String[]{account});
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public Cursor queryAll() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
    }

    public Cursor queryByAccount(String account) {
        return getReadableDatabase().query(TABLE, null, "accountName = ?", new String[]{account}, null, null, null);
    }

    public Cursor queryByYyUid(String yyuid) {
        return getReadableDatabase().query(TABLE, null, "YyUid = ?", new String[]{yyuid}, null, null, null);
    }
}
