/*
 * Stores one row per conversation in the RecentMessage SQLite table, keyed by the pair of target
 * id and conversation type, and maps rows to and from RecentMessage objects for AbstractDao.
 * Static methods create the table and add the columns introduced in schema versions 2, 5 and 6.
 * Callers go through the ConversationType-based methods, which turn a type into its integer value
 * and then use the inherited load, loadUnique, count, delete, update and insertOrReplace. Every
 * instance uses the database from ImDBManager's shared instance.
 */
package com.duowan.imbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.imbox.message.ConversationType;

import java.util.List;
import java.util.Map;

public class RecentMessageDao extends AbstractDao<RecentMessage> {
  /**
   * The composite key lets the same targetId appear once per conversation type. The column set
   * includes everything the upgrade methods add.
   */
  public static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ("
        + "'targetId' INTEGER,"
        + "'type' INTEGER,"
        + "'icon' TEXT,"
        + "'title' TEXT,"
        + "'content' TEXT,"
        + "'state' INTEGER,"
        + "'time' INTEGER DEFAULT 0,"
        + "'unreadCount' INTEGER DEFAULT 0,"
        + "'distance' TEXT,"
        + "'relation' INTEGER,"
        + "'authType' INTEGER,"
        + "'authIconUrl' TEXT,"
        + "'level' INTEGER,"
        + "'frameIconUrl' TEXT, "

        + "PRIMARY KEY ('targetId', 'type')"
        + ");");
  }

  /**
   * Each upgrade method adds only its own columns and assumes they are not yet present, since
   * SQLite refuses to add a column that already exists; they must run in version order on a table
   * that predates them.
   */
  public static void upgradeInDBVersion2(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_DISTANCE + "' TEXT;");
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_RELATION + "' INTEGER;");
  }

  public static void upgradeInDBVersion5(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_AUTH_TYPE + "' INTEGER;");
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_AUTH_ICON_URL + "' TEXT;");
  }

  public static void upgradeInDBVersion6(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_LEVEL + "' INTEGER;");
    db.execSQL("ALTER TABLE '" + TABLE_NAME + "' ADD COLUMN '" + COLUMN_FRAME_ICON_URL + "' TEXT;");
  }

  public static final String TABLE_NAME = "RecentMessage";
  public static final String COLUMN_TARGET_ID = "targetId";
  public static final String COLUMN_TYPE = "type";
  public static final String COLUMN_ICON = "icon";
  public static final String COLUMN_TITLE = "title";
  public static final String COLUMN_CONTENT = "content";
  public static final String COLUMN_STATE = "state";
  public static final String COLUMN_TIME = "time";
  public static final String COLUMN_UNREAD_COUNT = "unreadCount";
  public static final String COLUMN_DISTANCE = "distance";
  public static final String COLUMN_RELATION = "relation";
  public static final String COLUMN_AUTH_TYPE = "authType";
  public static final String COLUMN_AUTH_ICON_URL = "authIconUrl";
  public static final String COLUMN_LEVEL = "level";
  public static final String COLUMN_FRAME_ICON_URL = "frameIconUrl";

  public static final String[] ALL_COLUMN_NAMES = new String[]{
      COLUMN_TARGET_ID,
      COLUMN_TYPE,
      COLUMN_ICON,
      COLUMN_TITLE,
      COLUMN_CONTENT,
      COLUMN_STATE,
      COLUMN_TIME,
      COLUMN_UNREAD_COUNT,
      COLUMN_DISTANCE,
      COLUMN_RELATION,
      COLUMN_AUTH_TYPE,
      COLUMN_AUTH_ICON_URL,
      COLUMN_LEVEL,
      COLUMN_FRAME_ICON_URL
  };

  /**
   * Order matters: targetId first, then type, matching the composite PRIMARY KEY clause above.
   */
  public static final String[] PRIMARY_KEYS = new String[]{
      COLUMN_TARGET_ID,
      COLUMN_TYPE
  };

  /**
   * Package-private, so only code in com.duowan.imbox.db can create instances.
   */
  RecentMessageDao() {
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
   * A field whose column isActiveColumn rejects keeps the default of a new RecentMessage.
   */
  @Override
  protected RecentMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
    RecentMessage entity = new RecentMessage();
    if (isActiveColumn(cursor, indexs, COLUMN_TARGET_ID)) {
      entity.setTargetId(cursor.getLong(indexs.get(COLUMN_TARGET_ID)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_TYPE)) {
      entity.setType(cursor.getInt(indexs.get(COLUMN_TYPE)));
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
    if (isActiveColumn(cursor, indexs, COLUMN_DISTANCE)) {
      entity.setDistance(cursor.getString(indexs.get(COLUMN_DISTANCE)));
    }
    if (isActiveColumn(cursor, indexs, COLUMN_RELATION)) {
      entity.setRelation(cursor.getInt(indexs.get(COLUMN_RELATION)));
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
   * Returns null for a null entity. Both key columns are written along with every other column.
   */
  @Override
  protected ContentValuesWapper toContentValues(RecentMessage entity) {
    if (entity == null) {
      return null;
    }
    ContentValuesWapper cv = new ContentValuesWapper();
    cv.put(COLUMN_TARGET_ID, entity.getTargetId());
    cv.put(COLUMN_TYPE, entity.getType());
    cv.put(COLUMN_ICON, entity.getIcon());
    cv.put(COLUMN_TITLE, entity.getTitle());
    cv.put(COLUMN_CONTENT, entity.getContent());
    cv.put(COLUMN_STATE, entity.getState());
    cv.put(COLUMN_TIME, entity.getTime());
    cv.put(COLUMN_UNREAD_COUNT, entity.getUnreadCount());
    cv.put(COLUMN_DISTANCE, entity.getDistance());
    cv.put(COLUMN_RELATION, entity.getRelation());
    cv.put(COLUMN_AUTH_TYPE, entity.getAuthType());
    cv.put(COLUMN_AUTH_ICON_URL, entity.getAuthIconUrl());
    cv.put(COLUMN_LEVEL, entity.getLevel());
    cv.put(COLUMN_FRAME_ICON_URL, entity.getFrameIconUrl());
    return cv;
  }

  public List<RecentMessage> loadMessages() {
    return load(null, null, COLUMN_TIME + " DESC");
  }

  /**
   * Binds the type's integer value as an argument; for a type whose value is 2 the filter is
   * type=? with "2", and rows come back with the largest time first.
   */
  public List<RecentMessage> loadMessages(ConversationType type) {
    String selection = COLUMN_TYPE + "=?";
    String[] selectionArgs = new String[] {
        String.valueOf(type.value)
    };
    return load(selection, selectionArgs, COLUMN_TIME + " DESC");
  }

  /**
   * The key values are passed in the same order as PRIMARY_KEYS, targetId then type.
   */
  public RecentMessage loadUnique(ConversationType domain, long targetId) {
    return loadUnique(targetId, domain.value);
  }

  /**
   * Returns the same result as loadUnique for the given type and targetId.
   */
  public RecentMessage getRecentMessage(ConversationType domain, long targetId) {
    return loadUnique(domain, targetId);
  }

  /**
   * Returns the same result as loadUnique for the given type and targetId.
   */
  public RecentMessage find(ConversationType domain, long targetId) {
    return loadUnique(domain, targetId);
  }

  /**
   * The long returned by insertOrReplace is narrowed to int, so any value outside the int range is
   * truncated.
   */
  public int setMessage(RecentMessage message) {
    return (int) insertOrReplace(message);
  }

  /**
   * Returns 0 without touching the database when targetIds is null or empty.
   */
  public int delete(List<Long> targetIds, ConversationType domain) {
    int n = 0;
    if (targetIds != null && targetIds.size() != 0) {
      // The ids are written into the SQL text, while the type is bound; for ids 3 and 7 and a type
      // whose value is 2 the clause is type=? AND targetId IN (3,7) with argument "2".
      StringBuffer sql = new StringBuffer();
      sql.append(COLUMN_TYPE).append("=? AND ");
      sql.append(COLUMN_TARGET_ID).append(" IN (");
      // The flag keeps a comma from being written before the first id.
      boolean first = true;
      for (Long targetId : targetIds) {
        if (first) {
          first = false;
          sql.append(targetId);
        } else {
          sql.append(',').append(targetId);
        }
      }
      sql.append(')');
      n = delete(sql.toString(), new String[] {
          String.valueOf(domain.value)
      });
    }
    return n;
  }

  /**
   * Only the two key fields and the count are set on the entity handed to the inherited update;
   * its return value is passed back as is.
   */
  public int setUnreadCount(long targetId, int type, int unreadCount) {
    RecentMessage e = new RecentMessage();
    e.setTargetId(targetId);
    e.setType(type);
    e.setUnreadCount(unreadCount);
    return update(e);
  }

  /**
   * Because targetId and type form the primary key, the count can only be 0 or 1, so this is true
   * exactly when the row exists.
   */
  public boolean exist(ConversationType domain, long targetId) {
    return count(COLUMN_TYPE + "=? AND " + COLUMN_TARGET_ID + "=?",
        new String[]{domain.value + "", targetId + ""}) == 1;
  }
}
