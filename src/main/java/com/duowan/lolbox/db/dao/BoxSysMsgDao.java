/*
 * Keeps system messages in the boxSysMsg table, keyed by a positive msgId, and exposes one lazily
 * created instance through getInstance. Rows are converted through toRecord and toContentValues
 * for the inherited BoxBaseDao query, update and delete helpers. Deletes and reads select by
 * message id, by sender or recipient uid, by the two-way conversation between two uids, and by
 * type. Single columns (receive state, send state) are updated on their own, and incrSendCount
 * bumps the send counter in SQL inside a transaction and then reads it back through getSendCount.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.entity.BoxSysMsg;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoxSysMsgDao extends BoxBaseDao<BoxSysMsg> {

    public static final String FIELD_MSG_ID = "msgId"; // 系统消息id
    public static final String FIELD_TYPE = "type"; // 系统消息类型
    public static final String FIELD_FROM_UID = "fromUid"; // 消息来源uid
    public static final String FIELD_TO_UID = "toUid"; // 消息目标uid
    public static final String FIELD_IN_STATE = "inState"; // 接收状态
    public static final String FIELD_OUT_STATE = "outState"; // 发送状态
    public static final String FIELD_TIME = "time"; // 创建时间
    public static final String FIELD_TEXT = "text"; // 文本内容
    public static final String FIELD_EXTRA = "extra"; // 扩展内容
    public static final String FIELD_SEND_COUNT = "sendCount"; // 发送次数

    public static BoxSysMsgDao instance;

    private BoxSysMsgDao() {
    }

    public synchronized static BoxSysMsgDao getInstance() {
        if (null == instance) {
            instance = new BoxSysMsgDao();
        }
        return instance;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    protected String[] getColumns() {
        return new String[] {FIELD_MSG_ID, FIELD_TYPE, FIELD_FROM_UID, FIELD_TO_UID, FIELD_IN_STATE, FIELD_OUT_STATE,
                FIELD_TIME, FIELD_TEXT, FIELD_EXTRA, FIELD_SEND_COUNT};
    }

    /**
     * A field is filled whenever the index map has an entry for its column, so a narrow projection
     * such as the one in getSendCount leaves the other fields as constructed.
     */
    protected BoxSysMsg toRecord(Cursor c, Map<String, Integer> indexs) {
        BoxSysMsg msg = new BoxSysMsg();
        if (indexs.get(FIELD_MSG_ID) != null) {
            msg.setMsgId(c.getLong(indexs.get(FIELD_MSG_ID)));
        }
        if (indexs.get(FIELD_TYPE) != null) {
            msg.setType(c.getInt(indexs.get(FIELD_TYPE)));
        }
        if (indexs.get(FIELD_FROM_UID) != null) {
            msg.setFromUid(c.getLong(indexs.get(FIELD_FROM_UID)));
        }
        if (indexs.get(FIELD_TO_UID) != null) {
            msg.setToUid(c.getLong(indexs.get(FIELD_TO_UID)));
        }
        if (indexs.get(FIELD_IN_STATE) != null) {
            msg.setInState(c.getInt(indexs.get(FIELD_IN_STATE)));
        }
        if (indexs.get(FIELD_OUT_STATE) != null) {
            msg.setOutState(c.getInt(indexs.get(FIELD_OUT_STATE)));
        }
        if (indexs.get(FIELD_TIME) != null) {
            msg.setTime(c.getLong(indexs.get(FIELD_TIME)));
        }
        if (indexs.get(FIELD_TEXT) != null) {
            msg.setText(c.getString(indexs.get(FIELD_TEXT)));
        }
        if (indexs.get(FIELD_EXTRA) != null) {
            msg.setExtra(c.getBlob(indexs.get(FIELD_EXTRA)));
        }
        if (indexs.get(FIELD_SEND_COUNT) != null) {
            msg.setSendCount(c.getInt(indexs.get(FIELD_SEND_COUNT)));
        }
        return msg;
    }

    /**
     * Null or a msgId of 0 or below returns null, so no row is written without a valid key.
     * Sentinel values keep columns out of the map: -1 for either uid, any negative type, state or
     * send count, and a time of 0 or below. Text and extra are always put, even when null.
     */
    protected ContentValues toContentValues(BoxSysMsg msg) {
        BoxContentValues cv = new BoxContentValues();
        if (null == msg || msg.getMsgId() <= 0) {
            return null;
        }
        cv.put(FIELD_MSG_ID, msg.getMsgId());
        if (msg.getType() >= 0) {
            cv.put(FIELD_TYPE, msg.getType());
        }
        if (msg.getFromUid() != -1) {
            cv.put(FIELD_FROM_UID, msg.getFromUid());
        }
        if (msg.getToUid() != -1) {
            cv.put(FIELD_TO_UID, msg.getToUid());
        }
        if (msg.getInState() >= 0) {
            cv.put(FIELD_IN_STATE, msg.getInState());
        }
        if (msg.getOutState() >= 0) {
            cv.put(FIELD_OUT_STATE, msg.getOutState());
        }
        if (msg.getTime() > 0) {
            cv.put(FIELD_TIME, msg.getTime());
        }
        cv.put(FIELD_TEXT, msg.getText());
        cv.put(FIELD_EXTRA, msg.getExtra());
        if (msg.getSendCount() >= 0) {
            cv.put(FIELD_SEND_COUNT, msg.getSendCount());
        }
        return cv.getContentValues();
    }

    /**
     * 通过消息id删除消息
     */
    public int delByMsgId(long msgId) {
        String whereClause = FIELD_MSG_ID + " =?";
        String[] whereArgs = new String[] {String.valueOf(msgId)};
        return delete(whereClause, whereArgs);
    }

    /**
     * 通过发送者id删除消息列表
     */
    public int delByFromUid(long uid) {
        String whereClause = FIELD_FROM_UID + " =?";
        String[] whereArgs = new String[] {String.valueOf(uid)};
        return delete(whereClause, whereArgs);
    }

    /**
     * 通过接收者Uid删除消息列表
     */
    public int delByToUid(long toUid) {
        String whereClause = FIELD_TO_UID + " =?";
        String[] whereArgs = new String[] {String.valueOf(toUid)};
        return delete(whereClause, whereArgs);
    }

    /**
     * 删除与某个账号相关的消息
     */
    public int delByUid(long uid) {
        // Matches messages in either direction, with the same uid bound to both placeholders.
        String whereClause = FIELD_TO_UID + "=? OR " + FIELD_FROM_UID + "=?";
        String[] whereArgs = new String[] {String.valueOf(uid), String.valueOf(uid)};
        return delete(whereClause, whereArgs);
    }

    /**
     * 删除uid1和uid2的双人会话消息
     */
    public int delByUid(long uid1, long uid2) {
        // The four arguments must follow the placeholder order uid1, uid2, uid2, uid1. For
        // example, uid1=5 and uid2=9 match rows with (to=5, from=9) or (to=9, from=5).
        String selection = "(" + FIELD_TO_UID + "=? AND " + FIELD_FROM_UID + "=?) OR " + "(" + FIELD_TO_UID
                + "=? AND " + FIELD_FROM_UID + "=?)";
        String[] selectionArgs = new String[] {String.valueOf(uid1), String.valueOf(uid2), String.valueOf(uid2),
                String.valueOf(uid1)};
        return delete(selection, selectionArgs);
    }

    /**
     * 删除某个类型的系统消息
     */
    public int delByType(int type) {
        String whereClause = FIELD_TYPE + "=?";
        String[] whereArgs = new String[] {String.valueOf(type)};
        return delete(whereClause, whereArgs);
    }

    /**
     * 删除uid1和uid2的某个类型的系统消息
     */
    public int delByType(long uid1, long uid2, int type) {
        // The outer parentheses are needed because AND binds tighter than OR. Without them, the
        // type test would apply only to the second direction.
        String selection = "((" + FIELD_TO_UID + "=? AND " + FIELD_FROM_UID + "=?) OR " + "(" + FIELD_TO_UID + "=? AND "
                + FIELD_FROM_UID + "=?)) AND " + FIELD_TYPE + "=?";
        String[] selectionArgs = new String[] {String.valueOf(uid1), String.valueOf(uid2), String.valueOf(uid2),
                String.valueOf(uid1), String.valueOf(type)};
        return delete(selection, selectionArgs);
    }

    /**
     * 添加或更新消息
     * 
     * @return 更新的行数
     */
    public int setMsg(BoxSysMsg msg) {
        // Same rejection rule as toContentValues; a valid message goes to set, keyed on msgId.
        if (null == msg || msg.getMsgId() <= 0)
            return -1;
        String selection = FIELD_MSG_ID + "=?";
        String[] whereArgs = new String[] {String.valueOf(msg.getMsgId())};
        return set(msg, selection, whereArgs);
    }

    /**
     * 仅添加消息，不进行更新
     */
    public long addMsg(BoxSysMsg msg) {
        // Hands the message straight to insert with no msgId check here and no update of an
        // existing row, and returns what insert returns.
        return insert(msg);
    }

    /**
     * 通过消息id获取消息
     */
    public BoxSysMsg getMsgById(long msgId) {
        String selection = FIELD_MSG_ID + " =? ";
        String[] whereArgs = new String[] {String.valueOf(msgId)};
        return find(selection, whereArgs);
    }

    /**
     * 获取与某个账号相关的消息
     */
    public List<BoxSysMsg> getMsgByUid(long uid) {
        String selection = FIELD_TO_UID + "=? OR " + FIELD_FROM_UID + "=?";
        String[] whereArgs = new String[] {String.valueOf(uid), String.valueOf(uid)};
        return getList(selection, whereArgs);
    }

    /**
     * 获取uid1和uid2的双人会话消息
     */
    public List<BoxSysMsg> getMsgByUid(long uid1, long uid2) {
        String selection = "(" + FIELD_TO_UID + "=? AND " + FIELD_FROM_UID + "=?) OR " + "(" + FIELD_TO_UID
                + "=? AND " + FIELD_FROM_UID + "=?)";
        String[] selectionArgs = new String[] {String.valueOf(uid1), String.valueOf(uid2), String.valueOf(uid2),
                String.valueOf(uid1)};
        return getList(selection, selectionArgs);
    }

    /**
     * 获取某个类型的系统消息
     */
    public List<BoxSysMsg> getMsgByType(long uid, int type) {
        // The parentheses keep the type filter applied to both the sent and received cases.
        String selection = "(" + FIELD_TO_UID + "=? OR " + FIELD_FROM_UID + "=?) AND " + FIELD_TYPE + "=?";
        String[] whereArgs = new String[] {String.valueOf(uid), String.valueOf(uid), String.valueOf(type)};
        return getList(selection, whereArgs);
    }

    /**
     * 获取某些类型的系统消息.
     */
    public List<BoxSysMsg> getMsgByType(long uid, List<Integer> type) {
        // A null or empty type list returns an empty list without querying. A single null element
        // also aborts the whole lookup with an empty list.
        if (null == type || type.size() == 0) {
            return new ArrayList<BoxSysMsg>();
        }
        String selection = "(" + FIELD_TO_UID + "=? OR " + FIELD_FROM_UID + "=?) AND " + FIELD_TYPE + " IN (";
        String typeSql = "";
        int index = 0;
        int size = type.size();
        // The types are written into the SQL as integer literals, not bound arguments. Each
        // element except the last is followed by a comma, and the last closes the list; for
        // example, [1, 3] becomes "type IN (1,3)". Only the two uid placeholders take bound
        // values.
        for (Integer integer : type) {
            if (null == integer) {
                return new ArrayList<BoxSysMsg>();
            }
            index++;
            if (index != size) {
                typeSql += integer + ",";
            } else {
                typeSql += integer + ")";
            }
        }
        selection += typeSql;
        String[] whereArgs = new String[] {String.valueOf(uid), String.valueOf(uid)};
        return getList(selection, whereArgs);
    }

    /**
     * 获取uid1和uid2的某个类型的系统消息
     */
    public List<BoxSysMsg> getMsgByType(long uid1, long uid2, int type) {
        String selection = "((" + FIELD_TO_UID + "=? AND " + FIELD_FROM_UID + "=?) OR " + "(" + FIELD_TO_UID
                + "=? AND " + FIELD_FROM_UID + "=?)) AND " + FIELD_TYPE + "=?";
        String[] selectionArgs = new String[] {String.valueOf(uid1), String.valueOf(uid2), String.valueOf(uid2),
                String.valueOf(uid1), String.valueOf(type)};
        return getList(selection, selectionArgs);
    }

    /**
     * 设置消息的收信状态
     * 
     * @return 更新的行数
     */
    public int setInState(long msgId, int state) {
        String whereClause = FIELD_MSG_ID + "=?";
        String[] whereArgs = new String[] {String.valueOf(msgId)};
        // A plain ContentValues holding only the receive-state column, so the update changes that
        // column and no other.
        ContentValues cv = new ContentValues();
        cv.put(FIELD_IN_STATE, state);
        return update(cv, whereClause, whereArgs);
    }

    /**
     * 设置消息的发送状态
     * 
     * @return 更新的行数
     */
    public int setOutState(long msgId, int state) {
        String whereClause = FIELD_MSG_ID + "=?";
        String[] whereArgs = new String[] {String.valueOf(msgId)};
        // Only the send-state column is put, so the other columns of the matching row stay as they
        // are.
        ContentValues cv = new ContentValues();
        cv.put(FIELD_OUT_STATE, state);
        return update(cv, whereClause, whereArgs);
    }

    /**
     * 获取消息的发送次数
     */
    public int getSendCount(long msgId) {
        // Requests just the send count and msgId, so toRecord fills only those two fields. A
        // missing row gives 0.
        String[] columns = new String[] {FIELD_SEND_COUNT, FIELD_MSG_ID};
        String selection = FIELD_MSG_ID + " =? ";
        String[] whereArgs = new String[] {String.valueOf(msgId)};
        BoxSysMsg msg = find(columns, selection, whereArgs);
        return (null == msg) ? 0 : msg.getSendCount();
    }

    /**
     * 累计消息的发送次数
     * 
     * @return 累计后的发送次数
     */
    public int incrSendCount(long msgId) {
        int res = 0;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // The increment is done in SQL against the stored value rather than by reading and
            // writing back. msgId is a long, so it is appended as a numeric literal.
            String sql = "UPDATE " + TABLE_NAME + " SET " + FIELD_SEND_COUNT + "=" + FIELD_SEND_COUNT + "+1 WHERE "
                    + FIELD_MSG_ID + "=" + msgId;
            db.beginTransaction();
            db.execSQL(sql);
            // The new count is read back before the transaction is marked successful, so the
            // returned value reflects this increment.
            res = getSendCount(msgId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            YLog.error(this, e);
        } finally {
            // db stays null if getWritableDatabase threw, and then there is no transaction to end.
            if (null != db) {
                db.endTransaction();
            }
        }
        return res;
    }

    private static final String TABLE_NAME = "boxSysMsg";
}
