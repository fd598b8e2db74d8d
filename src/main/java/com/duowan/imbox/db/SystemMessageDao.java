/*
 * Maps SystemMessage records to the SystemMessage table, which holds only a row id, a UNIQUE
 * server message id and a type. It gives AbstractDao the table name, columns, key and row
 * conversions. Every operation uses the database returned by ImDBManager.
 */
package com.duowan.imbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class SystemMessageDao extends AbstractDao<SystemMessage> {
    /** 表名 */
    public static final String TABL_ENAME = "SystemMessage";

    /** 主键 */
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_SERVER_MSG_ID = "serverMsgId";
    
    /** 类型 */
    public static final String COLUMN_TYPE = "type";

    /** 所有属性名称 */
    public static final String[] ALL_COLUMN_NAMES = { COLUMN_ID, COLUMN_SERVER_MSG_ID, COLUMN_TYPE };   

    /** 主键名称 */
    public static final String[] PRIMARY_KEYS = { COLUMN_ID };    

    /** 建表语句 */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        // serverMsgId is UNIQUE, so each server message can be stored at most once, while rows
        // with a NULL id are not limited; IF NOT EXISTS keeps repeated calls from touching an
        // existing table.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS '" + TABL_ENAME + "' (" 
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT "
                + ",'serverMsgId' INTEGER UNIQUE "
                + ",'type' INTEGER"
                + ");");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IDX_" + TABL_ENAME + "_" + COLUMN_SERVER_MSG_ID + " ON " + TABL_ENAME + " (" + COLUMN_SERVER_MSG_ID + ");");
    }

    /** 构造 */
    SystemMessageDao() {
    }

    @Override
    public String getTableName() {
        return TABL_ENAME;
    }

    @Override
    protected String[] getColumnNames() {
        return ALL_COLUMN_NAMES;
    }
    
    @Override
    protected String[] getPrimaryKeys() {
        return PRIMARY_KEYS;
    }

    /**
     * Fills a new SystemMessage from the cursor using the positions in indexs; a field whose
     * column isActiveColumn rejects stays null.
     */
    @Override
    protected SystemMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
        SystemMessage entity = new SystemMessage();
        if (isActiveColumn(cursor, indexs, COLUMN_ID)) {
            entity.id = cursor.getLong(indexs.get(COLUMN_ID));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_SERVER_MSG_ID)) {
            entity.serverMsgId = cursor.getLong(indexs.get(COLUMN_SERVER_MSG_ID));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_TYPE)) {
            entity.type = cursor.getInt(indexs.get(COLUMN_TYPE));
        }
        
        return entity;
    }

    /**
     * Returns null for a null entity; otherwise it puts the three fields, nulls included, under
     * their column names.
     */
    @Override
    protected ContentValuesWapper toContentValues(SystemMessage entity) {
        if (entity == null) {
            return null;
        }
        
        ContentValuesWapper values = new ContentValuesWapper();
        values.put(COLUMN_ID, entity.id);
        values.put(COLUMN_SERVER_MSG_ID, entity.serverMsgId);
        values.put(COLUMN_TYPE, entity.type);
        return values;
    }

	@Override
	protected SQLiteDatabase getDatabase() {
		return ImDBManager.getInstance().getImDatabase();
	}

}
