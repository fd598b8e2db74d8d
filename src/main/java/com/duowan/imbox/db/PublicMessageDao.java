/*
 * Maps PublicMessage objects to and from the PublicMessage table in the current user's database.
 * createTable, called from ImDBHelper.onCreate, defines the columns and indexes. The overrides
 * give AbstractDao the table name, column list, primary key and database, and convert between
 * cursor rows or ContentValuesWapper and entities. The public methods add lookups by server
 * message id and by public account id on top of the inherited update, delete and load.
 */
package com.duowan.imbox.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

public class PublicMessageDao extends AbstractDao<PublicMessage> {

    public static final String TABLE_NAME = "PublicMessage";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SERVER_MSG_ID = "serverMsgId";
    public static final String COLUMN_REQUEST_ID = "requestId";
    public static final String COLUMN_PUBLIC_ID = "publicId";
    public static final String COLUMN_PUBLIC_NAME = "publicName";
    public static final String COLUMN_PUBLIC_ICON = "publicIcon";
    public static final String COLUMN_BREIF = "breif";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_ATTACHMENT = "attachment";
    public static final String COLUMN_TIME = "time";

    /**
     * The column order here differs from the CREATE TABLE order; readEntity reads each column by
     * name through the index map rather than by position.
     */
    public static final String[] ALL_COLUMN_NAMES = new String[]{COLUMN_ID, COLUMN_SERVER_MSG_ID, COLUMN_REQUEST_ID,
            COLUMN_PUBLIC_ID, COLUMN_PUBLIC_NAME, COLUMN_BREIF, COLUMN_PUBLIC_ICON, COLUMN_DIRECTION,
            COLUMN_TYPE, COLUMN_CONTENT, COLUMN_EXTRA, COLUMN_ATTACHMENT, COLUMN_STATE, COLUMN_TIME};

    /**
     * Only the AUTOINCREMENT _id column identifies a row.
     */
    public static final String[] PRIMARY_KEYS = new String[]{COLUMN_ID};


    public static void createTable(SQLiteDatabase db) {
        // serverMsgId and requestId are UNIQUE, so inserting a second row with the same non-null
        // value in either column fails, while SQLite still allows several NULLs.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ('"
                + COLUMN_ID + "' INTEGER PRIMARY KEY AUTOINCREMENT ,'"
                + COLUMN_SERVER_MSG_ID + "' INTEGER UNIQUE ,'"
                + COLUMN_REQUEST_ID + "' INTEGER UNIQUE ,'"
                + COLUMN_PUBLIC_ID + "' INTEGER,'"
                + COLUMN_PUBLIC_NAME + "' TEXT,'"
                + COLUMN_PUBLIC_ICON + "' TEXT,'"
                + COLUMN_BREIF + "' TEXT,'"
                + COLUMN_DIRECTION + "' INTEGER,'"
                + COLUMN_TYPE + "' INTEGER,'"
                + COLUMN_CONTENT + "' TEXT,'"
                + COLUMN_EXTRA + "' BLOB,'"
                + COLUMN_ATTACHMENT + "' BLOB,'"
                + COLUMN_STATE + "' INTEGER,'"
                + COLUMN_TIME + "' INTEGER"
                + ");");
        // These indexes back the serverMsgId match in updateState and the time filter and ordering
        // in getPublicMessages.
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_" + TABLE_NAME + "_" + COLUMN_SERVER_MSG_ID + " ON " + TABLE_NAME + " (" + COLUMN_SERVER_MSG_ID + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_" + TABLE_NAME + "_" + COLUMN_TIME + " ON " + TABLE_NAME + " (" + COLUMN_TIME + ");");

    }

    /**
     * Package-private, so callers outside this package get the instance from
     * ImDBManager.publicMessageDao().
     */
    PublicMessageDao() {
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
    protected SQLiteDatabase getDatabase() {
        // Null until ImDBManager.init has run. It is fetched on every call, so this DAO follows
        // whichever user is current.
        return ImDBManager.getInstance().getImDatabase();
    }

    @Override
    protected PublicMessage readEntity(Cursor cursor, Map<String, Integer> indexs) {
        PublicMessage msg = new PublicMessage();
        if (isActiveColumn(cursor, indexs, COLUMN_ID)) {
            msg.setId(cursor.getLong(indexs.get(COLUMN_ID)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_SERVER_MSG_ID)) {
            msg.setServerMsgId(cursor.getLong(indexs.get(COLUMN_SERVER_MSG_ID)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_REQUEST_ID)) {
            msg.setRequestId(cursor.getLong(indexs.get(COLUMN_REQUEST_ID)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_PUBLIC_ID)) {
            msg.setPublicId(cursor.getLong(indexs.get(COLUMN_PUBLIC_ID)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_PUBLIC_NAME)) {
            msg.setPublicName(cursor.getString(indexs.get(COLUMN_PUBLIC_NAME)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_BREIF)) {
            msg.setBreif(cursor.getString(indexs.get(COLUMN_BREIF)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_PUBLIC_ICON)) {
            msg.setPublicIcon(cursor.getString(indexs.get(COLUMN_PUBLIC_ICON)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_DIRECTION)) {
            msg.setDirection(cursor.getInt(indexs.get(COLUMN_DIRECTION)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_TYPE)) {
            // setType, setContent, setExtra and setAttachment mark the entity changed, so its
            // first getMessage builds from these loaded values.
            msg.setType(cursor.getInt(indexs.get(COLUMN_TYPE)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_CONTENT)) {
            msg.setContent(cursor.getString(indexs.get(COLUMN_CONTENT)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_EXTRA)) {
            msg.setExtra(cursor.getBlob(indexs.get(COLUMN_EXTRA)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_ATTACHMENT)) {
            msg.setAttachment(cursor.getBlob(indexs.get(COLUMN_ATTACHMENT)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_STATE)) {
            msg.setState(cursor.getInt(indexs.get(COLUMN_STATE)));
        }
        if (isActiveColumn(cursor, indexs, COLUMN_TIME)) {
            msg.setTime(cursor.getLong(indexs.get(COLUMN_TIME)));
        }
        return msg;
    }

    @Override
    protected ContentValuesWapper toContentValues(PublicMessage object) {
        if (object == null) {
            return null;
        }
        ContentValuesWapper values = new ContentValuesWapper();
        values.put(COLUMN_ID, object.getId());
        values.put(COLUMN_SERVER_MSG_ID, object.getServerMsgId());
        values.put(COLUMN_REQUEST_ID, object.getRequestId());
        values.put(COLUMN_PUBLIC_ID, object.getPublicId());
        values.put(COLUMN_PUBLIC_NAME, object.getPublicName());
        values.put(COLUMN_BREIF, object.getBreif());
        values.put(COLUMN_PUBLIC_ICON, object.getPublicIcon());
        values.put(COLUMN_DIRECTION, object.getDirection());
        values.put(COLUMN_TYPE, object.getType());
        values.put(COLUMN_CONTENT, object.getContent());
        values.put(COLUMN_EXTRA, object.getExtra());
        values.put(COLUMN_ATTACHMENT, object.getAttachment());
        values.put(COLUMN_STATE, object.getState());
        values.put(COLUMN_TIME, object.getTime());
        return values;
    }

    /**
     * Sets state on the row whose serverMsgId matches. Because that column is UNIQUE, at most one
     * row is touched; the method returns whatever the inherited update returns.
     */
    public int updateState(long serverMsgId, int state) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATE, state);
        return update(cv, COLUMN_SERVER_MSG_ID + "=?", new String[]{serverMsgId + ""});
    }

    /**
     * Removes every stored message of one public account.
     */
    public int deleteByPublicId(long publicId) {
        return delete(COLUMN_PUBLIC_ID + "=?", new String[]{publicId + ""});
    }

    @Override
    protected String[] getPrimaryKeys() {
        return PRIMARY_KEYS;
    }

    /**
     * 查询time早于endTime的公众号消息，endTime<=0时不限
     */
    public List<PublicMessage> getPublicMessages(long publicId, long endTime, int pageSize) {

        // The comparison is strictly less-than, so passing the oldest time from the previous page
        // as endTime fetches the next, older page.
        String selection = COLUMN_PUBLIC_ID + "=? AND " + COLUMN_TIME + "<?";

        // An endTime of 0 or below becomes Long.MAX_VALUE, which removes the upper bound; an
        // endTime of 1000 keeps rows with time below 1000.
        long time = endTime <= 0 ? Long.MAX_VALUE : endTime;
        String[] selectArgs = new String[]{String.valueOf(publicId), String.valueOf(time)};
        // Newest first, with serverMsgId breaking ties between messages that share a time.
        String orderBy = COLUMN_TIME + " DESC," + COLUMN_SERVER_MSG_ID + " DESC";
        // pageSize is passed to load as the limit text, for example "20".
        String limitSql = pageSize + "";
        return load(selection, selectArgs, orderBy, limitSql);

    }

}
