/*
 * Stores one row per public account in the PublicRecentMessage SQLite table and maps rows to and
 * from PublicRecentMessage objects for the generic AbstractDao machinery. The static createTable
 * and upgrade methods define the schema; the overrides supply the table name, column list, key,
 * database handle and row conversion. The public query methods list rows newest first, overwrite
 * an unread count, or add one to it in place. Every instance reads and writes the database
 * returned by ImDBManager's shared instance.
 */
package com.duowan.imbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

public class PublicRecentMessageDao extends AbstractDao<PublicRecentMessage> {
  /**
   * Uses IF NOT EXISTS, so calling it on every open leaves an existing table and its rows alone.
   * The table is created with the four columns that upgradeInDBVersion6 adds.
   */
  public static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ("
        + "'publicId' INTEGER PRIMARY KEY ,"
        + "'icon' TEXT,"
        + "'title' TEXT,"
        + "'content' TEXT,"
        + "'state' INTEGER,"
        + "'time' INTEGER DEFAULT 0,"
        + "'unreadCount' INTEGER DEFAULT 0,"
        + "'authType' INTEGER,"
        + "'authIconUrl' TEXT,"
        + "'level' INTEGER,"
        + "'frameIconUrl' TEXT"
        + ");");
  }

  /**
   * Only for tables created before those four columns existed: SQLite rejects ADD COLUMN for a
   * column that is already present, so running this on a table built by the current createTable
   * throws.
   */
  public static void upgradeInDBVersion6(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_AUTH_TYPE + "' INTEGER;");
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_AUTH_ICON_URL + "' TEXT;");
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_LEVEL + "' INTEGER;");
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_FRAME_ICON_URL + "' TEXT;");
  }

  public static final String TABLE_NAME = "PublicRecentMessage";
  public static final String COLUMN_PUBLIC_ID = "publicId";
  public static final String COLUMN_ICON = "icon";
  public static final String COLUMN_TITLE = "title";
  public static final String COLUMN_CONTENT = "content";
  public static final String COLUMN_STATE = "state";
  public static final String COLUMN_TIME = "time";
  public static final String COLUMN_UNREAD_COUNT = "unreadCount";
  public static final String COLUMN_AUTH_TYPE = "authType";
  public static final String COLUMN_AUTH_ICON_URL = "authIconUrl";
  public static final String COLUMN_LEVEL = "level";
  public static final String COLUMN_FRAME_ICON_URL = "frameIconUrl";

  /**
   * Must list exactly the columns created above; readEntity and toContentValues use the same
   * constant names, so a new column needs an entry here, in createTable and in both converters.
   */
  public static final String[] ALL_COLUMN_NAMES = new String[]{
      COLUMN_PUBLIC_ID,
      COLUMN_ICON,
      COLUMN_TITLE,
      COLUMN_CONTENT,
      COLUMN_STATE,
      COLUMN_TIME,
      COLUMN_UNREAD_COUNT,
      COLUMN_AUTH_TYPE,
      COLUMN_AUTH_ICON_URL,
      COLUMN_LEVEL,
      COLUMN_FRAME_ICON_URL
  };

  /**
   * publicId alone is the key, so there is at most one row per public account.
   */
  public static final String[] PRIMARY_KEYS = new String[]{
      COLUMN_PUBLIC_ID
  };

  /**
   * Package-private, so instances can only be created from within com.duowan.imbox.db.
   */
  PublicRecentMessageDao() {
    super();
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
   * Each field is set only when isActiveColumn accepts its column; otherwise it keeps the value a
   * new PublicRecentMessage starts with.
   */
  @Override
  protected PublicRecentMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
    PublicRecentMessage entity = new PublicRecentMessage();
    if (isActiveColumn(cursor, indexs, COLUMN_PUBLIC_ID)) {
      entity.setPublicId(cursor.getLong(indexs.get(COLUMN_PUBLIC_ID)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_ICON)) {
      entity.setIcon(cursor.getString(indexs.get(COLUMN_ICON)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_TITLE)) {
      entity.setTitle(cursor.getString(indexs.get(COLUMN_TITLE)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_CONTENT)) {
      entity.setContent(cursor.getString(indexs.get(COLUMN_CONTENT)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_STATE)) {
      entity.setState(cursor.getInt(indexs.get(COLUMN_STATE)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_TIME)) {
      entity.setTime(cursor.getLong(indexs.get(COLUMN_TIME)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_UNREAD_COUNT)) {
      entity.setUnreadCount(cursor.getInt(indexs.get(COLUMN_UNREAD_COUNT)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_AUTH_TYPE)) {
      entity.setAuthType(cursor.getInt(indexs.get(COLUMN_AUTH_TYPE)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_AUTH_ICON_URL)) {
      entity.setAuthIconUrl(cursor.getString(indexs.get(COLUMN_AUTH_ICON_URL)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_LEVEL)) {
      entity.setLevel(cursor.getInt(indexs.get(COLUMN_LEVEL)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_FRAME_ICON_URL)) {
      entity.setFrameIconUrl(cursor.getString(indexs.get(COLUMN_FRAME_ICON_URL)));
    }
    return entity;
  }

  /**
   * A null entity gives a null result instead of an exception. Every column, including the key, is
   * written from the entity's getters.
   */
  @Override
  protected ContentValuesWapper toContentValues(PublicRecentMessage entity) {
    if (entity == null) {
      return null;
    }
    ContentValuesWapper cv = new ContentValuesWapper();
    cv.put(COLUMN_PUBLIC_ID, entity.getPublicId());
    cv.put(COLUMN_ICON, entity.getIcon());
    cv.put(COLUMN_TITLE, entity.getTitle());
    cv.put(COLUMN_CONTENT, entity.getContent());
    cv.put(COLUMN_STATE, entity.getState());
    cv.put(COLUMN_TIME, entity.getTime());
    cv.put(COLUMN_UNREAD_COUNT, entity.getUnreadCount());
    cv.put(COLUMN_AUTH_TYPE, entity.getAuthType());
    cv.put(COLUMN_AUTH_ICON_URL, entity.getAuthIconUrl());
    cv.put(COLUMN_LEVEL, entity.getLevel());
    cv.put(COLUMN_FRAME_ICON_URL, entity.getFrameIconUrl());
    return cv;
  }

  /**
   * No selection and no arguments, so every row is returned, ordered by time with the largest
   * value first.
   */
  public List<PublicRecentMessage> loadMessages() {
    return load(null, null, COLUMN_TIME + " DESC");
  }

  /**
   * Builds an entity holding only the key and the new count and passes it to the inherited update,
   * whose return value is handed back unchanged.
   */
  public int setUnreadCount(long targetId, int unreadCount) {
    PublicRecentMessage e = new PublicRecentMessage();
    e.setPublicId(targetId);
    e.setUnreadCount(unreadCount);
    return update(e);
  }

  /**
   * Does the increment in SQL, so the value is never read into Java and then written back. Returns
   * false when assertDatabase gives null or the statement throws; true only means the statement
   * ran, because execSQL does not report whether any row matched targetId.
   */
  public boolean incrementUnreadCount(long targetId) {
    SQLiteDatabase db = assertDatabase();
    if (db != null) {
      try {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ").append(TABLE_NAME);
        // For example, targetId 42 gives UPDATE PublicRecentMessage SET unreadCount=unreadCount+1
        // WHERE publicId=? with the bound argument "42".
        sql.append(" SET ").append(COLUMN_UNREAD_COUNT).append('=').append(COLUMN_UNREAD_COUNT).append("+1");
        sql.append(" WHERE ").append(COLUMN_PUBLIC_ID).append("=?");

        SQLiteDatabase db2 = getDatabase();
        db2.execSQL(sql.toString(), new String[]{"" + targetId});
        return true;
      } catch (Exception e) {
      }
    }
    // Reached when the database is unavailable or the UPDATE threw; the exception itself is
    // dropped.
    return false;
  }

}
