/*
 * Stores chat room messages in the RoomMessage SQLite table and maps rows to and from RoomMessage
 * objects for AbstractDao. The table gets a local auto-increment _id, with serverMsgId and
 * requestId each declared UNIQUE. createTable is for new databases, and upgradeInDBVersion4
 * creates the same table for databases that predate it. Besides the generic AbstractDao
 * operations, it adds a lookup of a single message by requestId, and every instance uses the
 * database from ImDBManager's shared instance.
 */
package com.duowan.imbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class RoomMessageDao extends AbstractDao<RoomMessage> {
  /**
   * IF NOT EXISTS makes repeated calls harmless. In SQLite a UNIQUE column still accepts several
   * NULLs, so rows lacking a server or request id do not collide.
   */
  public static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ("
        + "'" + COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "'" + COLUMN_SERVER_MSG_ID + "' INTEGER UNIQUE ,"
        + "'" + COLUMN_REQUEST_ID + "' INTEGER UNIQUE ,"
        + "'" + COLUMN_ROOM_ID + "' INTEGER,"
        + "'" + COLUMN_SENDER_ID + "' INTEGER,"
        + "'" + COLUMN_SENDER_NAME + "' TEXT,"
        + "'" + COLUMN_SENDER_ICON + "' TEXT,"
        + "'" + COLUMN_TYPE + "' INTEGER,"
        + "'" + COLUMN_CONTENT + "' TEXT,"
        + "'" + COLUMN_EXTRA + "' BLOB,"
        + "'" + COLUMN_ATTACHMENT + "' BLOB,"
        + "'" + COLUMN_STATE + "' INTEGER,"
        + "'" + COLUMN_TIME + "' INTEGER"
        + ");");
  }

  /**
   * Creates the whole table rather than altering it, with the same statement as createTable, so it
   * also does nothing if the table already exists.
   */
  public static void upgradeInDBVersion4(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ("
        + "'" + COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT ,"
        + "'" + COLUMN_SERVER_MSG_ID + "' INTEGER UNIQUE ,"
        + "'" + COLUMN_REQUEST_ID + "' INTEGER UNIQUE ,"
        + "'" + COLUMN_ROOM_ID + "' INTEGER,"
        + "'" + COLUMN_SENDER_ID + "' INTEGER,"
        + "'" + COLUMN_SENDER_NAME + "' TEXT,"
        + "'" + COLUMN_SENDER_ICON + "' TEXT,"
        + "'" + COLUMN_TYPE + "' INTEGER,"
        + "'" + COLUMN_CONTENT + "' TEXT,"
        + "'" + COLUMN_EXTRA + "' BLOB,"
        + "'" + COLUMN_ATTACHMENT + "' BLOB,"
        + "'" + COLUMN_STATE + "' INTEGER,"
        + "'" + COLUMN_TIME + "' INTEGER"
        + ");");
  }

  public static final String TABLE_NAME = "RoomMessage";
  /**
   * The local row id column is named _id, unlike the Java field id.
   */
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_SERVER_MSG_ID = "serverMsgId";
  public static final String COLUMN_REQUEST_ID = "requestId";
  public static final String COLUMN_ROOM_ID = "roomId";
  public static final String COLUMN_SENDER_ID = "senderId";
  public static final String COLUMN_SENDER_NAME = "senderName";
  public static final String COLUMN_SENDER_ICON = "senderIcon";
  public static final String COLUMN_TYPE = "type";
  public static final String COLUMN_CONTENT = "content";
  public static final String COLUMN_EXTRA = "extra";
  public static final String COLUMN_ATTACHMENT = "attachment";
  public static final String COLUMN_STATE = "state";
  public static final String COLUMN_TIME = "time";

  /**
   * Order and contents must match the columns created above and the keys used in readEntity and
   * toContentValues.
   */
  public static final String[] ALL_COLUMN_NAMES = new String[]{
      COLUMN_ID,
      COLUMN_SERVER_MSG_ID,
      COLUMN_REQUEST_ID,
      COLUMN_ROOM_ID,
      COLUMN_SENDER_ID,
      COLUMN_SENDER_NAME,
      COLUMN_SENDER_ICON,
      COLUMN_TYPE,
      COLUMN_CONTENT,
      COLUMN_EXTRA,
      COLUMN_ATTACHMENT,
      COLUMN_STATE,
      COLUMN_TIME
  };

  /**
   * Only the local _id is the key; serverMsgId and requestId are kept unique by their column
   * constraints instead.
   */
  public static final String[] PRIMARY_KEYS = new String[]{
      COLUMN_ID
  };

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

  @Override
  protected RoomMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
    // Type, content, extra and attachment go through the setters, so the message's cached content
    // is rebuilt on its first getMessage call.
    RoomMessage entity = new RoomMessage();
    // Reads through getLong and getInt, so a NULL column comes back as 0 instead of null, except
    // serverMsgId and requestId, which are left unset when NULL.
    if (isActiveColumn(cursor, indexs, COLUMN_ID)) {
      entity.id = cursor.getLong(indexs.get(COLUMN_ID));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_SERVER_MSG_ID)
        && !cursor.isNull(indexs.get(COLUMN_SERVER_MSG_ID))) {
      entity.serverMsgId = cursor.getLong(indexs.get(COLUMN_SERVER_MSG_ID));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_REQUEST_ID)
        && !cursor.isNull(indexs.get(COLUMN_REQUEST_ID))) {
      entity.requestId = cursor.getLong(indexs.get(COLUMN_REQUEST_ID));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_ROOM_ID)) {
      entity.roomId = cursor.getLong(indexs.get(COLUMN_ROOM_ID));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_SENDER_ID)) {
      entity.senderId = cursor.getLong(indexs.get(COLUMN_SENDER_ID));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_SENDER_NAME)) {
      entity.senderName = cursor.getString(indexs.get(COLUMN_SENDER_NAME));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_SENDER_ICON)) {
      entity.senderIcon = cursor.getString(indexs.get(COLUMN_SENDER_ICON));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_TYPE)) {
      entity.setType(cursor.getInt(indexs.get(COLUMN_TYPE)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_CONTENT)) {
      entity.setContent(cursor.getString(indexs.get(COLUMN_CONTENT)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_EXTRA)) {
      entity.setExtra(cursor.getBlob(indexs.get(COLUMN_EXTRA)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_ATTACHMENT)) {
      entity.setAttachment(cursor.getBlob(indexs.get(COLUMN_ATTACHMENT)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_STATE)) {
      entity.state = cursor.getInt(indexs.get(COLUMN_STATE));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_TIME)) {
      entity.time = cursor.getLong(indexs.get(COLUMN_TIME));
    }
    return entity;
  }

  /**
   * Returns null for a null entity. The id column is written from entity.id as well, even when it
   * is null.
   */
  @Override
  protected ContentValuesWapper toContentValues(RoomMessage entity) {
    if (entity == null) {
      return null;
    }
    ContentValuesWapper cv = new ContentValuesWapper();
    cv.put(COLUMN_ID, entity.id);
    cv.put(COLUMN_SERVER_MSG_ID, entity.serverMsgId);
    cv.put(COLUMN_REQUEST_ID, entity.requestId);
    cv.put(COLUMN_ROOM_ID, entity.roomId);
    cv.put(COLUMN_SENDER_ID, entity.senderId);
    cv.put(COLUMN_SENDER_NAME, entity.senderName);
    cv.put(COLUMN_SENDER_ICON, entity.senderIcon);
    cv.put(COLUMN_TYPE, entity.getType());
    cv.put(COLUMN_CONTENT, entity.getContent());
    cv.put(COLUMN_EXTRA, entity.getExtra());
    cv.put(COLUMN_ATTACHMENT, entity.getAttachment());
    cv.put(COLUMN_STATE, entity.state);
    cv.put(COLUMN_TIME, entity.time);
    return cv;
  }

  /**
   * Since requestId is a UNIQUE column, at most one row can match the given value.
   */
  public RoomMessage loadByRequestId(long requestId) {
    return loadUnique(COLUMN_REQUEST_ID + "=?", new String[]{requestId + ""});
  }
}
