/*
 * Maps BarNotifyMessage objects to the BarNotifyMessage table, whose single primary key is id. The
 * static create and upgrade methods issue the table's DDL. The overrides give AbstractDao the
 * names, the database from ImDBManager's instance and the row conversions, so every inherited read
 * and write works on this table. The userInfo column holds a UserProfile as a JCE-encoded blob,
 * written with toByteArray and decoded through JceInputStream.
 */
package com.duowan.imbox.db;

import MDW.UserProfile;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.taf.jce.JceInputStream;

import java.util.Map;

public class BarNotifyMessageDao extends AbstractDao<BarNotifyMessage> {

    public static final String TABLE_NAME = "BarNotifyMessage";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_BAR_ID = "barId";
    public static final String COLUMN_BAR_NAME = "barName";
    public static final String COLUMN_USER_INFO = "userInfo";
    public static final String COLUMN_DESC = "desc";
    public static final String COLUMN_RESULT = "result";

    /**
     * AbstractDao maps cursor indexes only for the names listed here, so a column left out of this
     * array is never read into the entity.
     */
    public static final String[] ALL_COLUMN_NAMES = new String[]{ COLUMN_ID, COLUMN_TYPE, COLUMN_BAR_ID,
    		 COLUMN_BAR_NAME, COLUMN_USER_INFO, COLUMN_DESC, COLUMN_RESULT};
    /**
     * One key, so the inherited delete(Object...) and loadUnique(Object...) each take exactly one
     * value, the id.
     */
    public static final String[] PRIMARY_KEYS = new String[]{ COLUMN_ID };

    /**
     * 创建表
     */

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call do nothing; as an INTEGER PRIMARY KEY, id is filled
        // in by SQLite when an inserted row leaves it null.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' (" +
                "'" + COLUMN_ID + "' INTEGER PRIMARY KEY ," +
                "'" + COLUMN_TYPE + "' INTEGER ," +
                "'" + COLUMN_BAR_ID + "' INTEGER ," +
                "'" + COLUMN_BAR_NAME + "' INTEGER ," +
                "'" + COLUMN_USER_INFO + "' BLOB ," +
                "'" + COLUMN_DESC + "' TEXT," +
                "'" + COLUMN_RESULT + "' INTEGER);");
    }

    /**
     * 数据库升级，创建表
     */
    public static void upgradeInDBVersion3(SQLiteDatabase db) {
        // Issues the same statement as createTable, so an upgraded database gets the table exactly
        // as a fresh one does, and a database that already has it is left unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' (" +
                "'" + COLUMN_ID + "' INTEGER PRIMARY KEY ," +
                "'" + COLUMN_TYPE + "' INTEGER ," +
                "'" + COLUMN_BAR_ID + "' INTEGER ," +
                "'" + COLUMN_BAR_NAME + "' INTEGER ," +
                "'" + COLUMN_USER_INFO + "' BLOB ," +
                "'" + COLUMN_DESC + "' TEXT," +
                "'" + COLUMN_RESULT + "' INTEGER);");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String[] getColumnNames() {
        return ALL_COLUMN_NAMES;
    }

    @Override
    protected String[] getPrimaryKeys() {
        return PRIMARY_KEYS;
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return ImDBManager.getInstance().getImDatabase();
    }

    /**
     * 读取一行数据
     */
    @Override
    protected BarNotifyMessage readEntity(Cursor cursor, Map<String, Integer> indexMap) {
        BarNotifyMessage entity = new BarNotifyMessage();
        // Each field is set only when its column is in the projection and not NULL, so missing
        // values stay null on the entity.
        if(isActiveColumn(cursor, indexMap, COLUMN_ID)) {
            entity.id = cursor.getLong(indexMap.get(COLUMN_ID));
        }
        if(isActiveColumn(cursor, indexMap, COLUMN_TYPE)) {
            entity.type = cursor.getInt(indexMap.get(COLUMN_TYPE));
        }
        if(isActiveColumn(cursor, indexMap, COLUMN_BAR_ID)) {
            entity.barId = cursor.getLong(indexMap.get(COLUMN_BAR_ID));
        }
        if(isActiveColumn(cursor, indexMap, COLUMN_BAR_NAME)) {
            entity.barName = cursor.getString(indexMap.get(COLUMN_BAR_NAME));
        }
        if(isActiveColumn(cursor, indexMap, COLUMN_USER_INFO)) {
            // The blob is decoded into a fresh UserProfile; if decoding throws, the exception
            // leaves readEntity and load skips that row.
            byte[] rawUserInfo = cursor.getBlob(indexMap.get(COLUMN_USER_INFO));
            if(rawUserInfo != null) {
                UserProfile userProfile = new UserProfile();
                userProfile.readFrom(new JceInputStream(rawUserInfo));
                entity.userProfile = userProfile;
            }
        }
        if(isActiveColumn(cursor, indexMap, COLUMN_DESC)) {
            entity.desc = cursor.getString(indexMap.get(COLUMN_DESC));
        }
        if(isActiveColumn(cursor, indexMap, COLUMN_RESULT)) {
            entity.result = cursor.getInt(indexMap.get(COLUMN_RESULT));
        }
        return entity;
    }

    /**
     * 数据转为ContentValues
     */
    @Override
    protected ContentValuesWapper toContentValues(BarNotifyMessage entity) {
        ContentValuesWapper values = null;
        // A null entity yields null, which makes the inherited inserts return -1 and update log
        // and return -1.
        if(entity == null) return values;
        values = new ContentValuesWapper();
        // AbstractDao.update reads id back from these values to build its where clause, so an
        // entity without an id cannot be updated.
        values.put(COLUMN_ID, entity.id);
        values.put(COLUMN_BAR_ID, entity.barId);
        values.put(COLUMN_BAR_NAME, entity.barName);
        values.put(COLUMN_TYPE, entity.type);
        values.put(COLUMN_DESC, entity.desc);
        values.put(COLUMN_RESULT, entity.result);
        // With no profile, userInfo is left out of the values, so an update by key leaves the
        // stored blob as it was.
        if(entity.userProfile != null) {
            values.put(COLUMN_USER_INFO, entity.userProfile.toByteArray());
        }
        return values;
    }

}
