/*
 * Stores and reads public-account messages in the boxPublicMsg table, with msgId as the key for
 * single-row lookups, writes and deletes. It supplies the table name, column list and the
 * row-to-object and object-to-row conversions for the inherited BoxBaseDao helpers (find, getList,
 * set, isExist, delete). One shared instance comes from getInstance. The batch writers loop over
 * the single-message writer, and the paged query walks backwards in time using the last seen
 * timestamp as its cursor.
 */
package com.duowan.lolbox.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.duowan.lolbox.db.BoxContentValues;
import com.duowan.lolbox.db.entity.BoxPublicMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoxPublicMsgDao extends BoxBaseDao<BoxPublicMsg> {

    public static final String FIELD_MSG_ID = "msgId";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_YYUID = "yyuid";
    public static final String FIELD_PUBLIC_ID = "publicId";
    public static final String FIELD_NICK_NAME = "nickName";
    public static final String FIELD_ICON_URL = "iconUrl";
    public static final String FIELD_TEXT = "text";
    public static final String FIELD_EXTRA = "extra";
    public static final String FIELD_TIME = "time"; // 创建时间

    /**
     * Created lazily by getInstance; getInstance is synchronized, so concurrent first calls still
     * produce one instance.
     */
    private static BoxPublicMsgDao instance;

    private BoxPublicMsgDao() {
    }

    public synchronized static BoxPublicMsgDao getInstance() {
        if (null == instance) {
            instance = new BoxPublicMsgDao();
        }
        return instance;
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The full projection used when no narrower column list is given; toRecord accepts any subset
     * of these.
     */
    protected String[] getColumns() {
        return new String[] {FIELD_MSG_ID, FIELD_TYPE, FIELD_YYUID, FIELD_PUBLIC_ID, FIELD_NICK_NAME, FIELD_ICON_URL,
                FIELD_TEXT, FIELD_EXTRA, FIELD_TIME};
    }

    /**
     * Each field is filled only when isActiveColumn accepts that column for this cursor and index
     * map. Columns outside the query's projection therefore leave the matching entity field
     * untouched.
     */
    protected BoxPublicMsg toRecord(Cursor c, Map<String, Integer> indexs) {
        BoxPublicMsg pub = new BoxPublicMsg();
        if (isActiveColumn(c, indexs, FIELD_MSG_ID)) {
            pub.setMsgId(c.getLong(indexs.get(FIELD_MSG_ID)));
        }
        if (isActiveColumn(c, indexs, FIELD_TYPE)) {
            pub.setType(c.getInt(indexs.get(FIELD_TYPE)));
        }
        if (isActiveColumn(c, indexs, FIELD_YYUID)) {
            pub.setYyuid(c.getLong(indexs.get(FIELD_YYUID)));
        }
        if (isActiveColumn(c, indexs, FIELD_PUBLIC_ID)) {
            pub.setPublicId(c.getLong(indexs.get(FIELD_PUBLIC_ID)));
        }
        if (isActiveColumn(c, indexs, FIELD_NICK_NAME)) {
            pub.setNickName(c.getString(indexs.get(FIELD_NICK_NAME)));
        }
        if (isActiveColumn(c, indexs, FIELD_ICON_URL)) {
            pub.setIconUrl(c.getString(indexs.get(FIELD_ICON_URL)));
        }
        if (isActiveColumn(c, indexs, FIELD_TEXT)) {
            pub.setText(c.getString(indexs.get(FIELD_TEXT)));
        }
        if (isActiveColumn(c, indexs, FIELD_EXTRA)) {
            pub.setExtra(c.getBlob(indexs.get(FIELD_EXTRA)));
        }
        if (isActiveColumn(c, indexs, FIELD_TIME)) {
            pub.setTime(c.getLong(indexs.get(FIELD_TIME)));
        }
        return pub;
    }

    /**
     * Returns null for a null message or msgId 0, so no row can be built without its key. Type and
     * publicId are left out when 0, and yyuid and time when not positive, so those columns are
     * absent from the values map. Nick name, icon URL, text and extra are always put, even when
     * null.
     */
    protected ContentValues toContentValues(BoxPublicMsg pub) {
        if (null == pub || pub.getMsgId() == 0)
            return null;
        BoxContentValues cv = new BoxContentValues();
        cv.put(FIELD_MSG_ID, pub.getMsgId()); // msgId 必须存在
        if (0 != pub.getType()) {
            cv.put(FIELD_TYPE, pub.getType());
        }
        if (pub.getYyuid() > 0) {
            cv.put(FIELD_YYUID, pub.getYyuid());
        }
        if (0 != pub.getPublicId()) {
            cv.put(FIELD_PUBLIC_ID, pub.getPublicId());
        }
        if (pub.getTime() > 0) {
            cv.put(FIELD_TIME, pub.getTime());
        }
        cv.put(FIELD_NICK_NAME, pub.getNickName());
        cv.put(FIELD_ICON_URL, pub.getIconUrl());
        cv.put(FIELD_TEXT, pub.getText());
        cv.put(FIELD_EXTRA, pub.getExtra());
        return cv.getContentValues();
    }

    /**
     * 通过发布消息的消息id获取发布消息.
     */
    public BoxPublicMsg getPublicMsg(long msgId) {
        String selection = FIELD_MSG_ID + " =? ";
        String[] selectionArgs = new String[] {String.valueOf(msgId)};
        return find(selection, selectionArgs);
    }

    /**
     * @param yyuid 账户id
     * @param id 公众账号id
     * @param lastTime 最后发布消息的时间
     * @param pageSize 分页大小
     */
    public List<BoxPublicMsg> getPublicMsg(long yyuid, long id, long lastTime, int pageSize) {
        // Gives one page of a user's messages from one public account, newest first, with msgId
        // DESC breaking ties between equal times. A lastTime of 0 or below means the first page
        // and becomes Long.MAX_VALUE, so "time < 9223372036854775807" admits every row. Later
        // pages pass the time of the oldest message already shown.
        String selection = FIELD_YYUID + " =? AND " + FIELD_PUBLIC_ID + " =? AND " + FIELD_TIME + " <?";
        String[] selectionArgs = new String[] {String.valueOf(yyuid), String.valueOf(id),
                String.valueOf(lastTime <= 0 ? Long.MAX_VALUE : lastTime)};
        String orderBy = FIELD_TIME + " DESC," + FIELD_MSG_ID + " DESC";
        String limit = "" + pageSize;
        return getList(selection, selectionArgs, orderBy, limit);
    }

    /**
     * 存储/更新公众号发布消息.
     * 
     * @param pub 发布消息
     * @return 被更新的数据行列
     */
    public synchronized int setPublicMsg(BoxPublicMsg pub) {
        // Rejects the same inputs as toContentValues (null or msgId 0) with -1 before calling set
        // with a msgId selection.
        if (null == pub || pub.getMsgId() == 0)
            return -1;
        String selection = FIELD_MSG_ID + "=?";
        String[] whereArgs = new String[] {String.valueOf(pub.getMsgId())};
        return set(pub, selection, whereArgs);
    }

    /**
     * 存储/更新公众号发布消息.<br/>
     * 消息存储失败，视为无效消息，过滤掉<br/>
     * 
     * @return 成功存储消息的个数
     */
    public synchronized int setPublicMsg(List<BoxPublicMsg> pubs) {
        if (null == pubs)
            return -1;
        int res = 0;
        // Counts only entries whose single write returned 0 or more; null entries and msgId 0
        // entries get -1 and are skipped. The nested call is also synchronized on this instance,
        // so the lock is simply re-entered.
        for (BoxPublicMsg br : pubs) {
            if (setPublicMsg(br) >= 0)
                res++;
        }
        return res;
    }

    /**
     * 存储/更新公众号发布消息.<br/>
     * 消息存储失败，视为无效消息，过滤掉<br/>
     * 
     * @return 操作成功的队列
     */
    public synchronized List<BoxPublicMsg> setPublicMsg2(List<BoxPublicMsg> pubs) {
        // Unlike the counting variant, null input yields an empty list rather than -1, and the
        // list holds the accepted messages in input order.
        List<BoxPublicMsg> res = new ArrayList<BoxPublicMsg>();
        if (null == pubs)
            return res;

        for (BoxPublicMsg pub : pubs) {
            if (setPublicMsg(pub) >= 0)
                res.add(pub);
        }
        return res;
    }

    /**
     * 判断公众号发布消息是否存在.
     */
    public boolean isExist(long msgId) {
        String selection = FIELD_MSG_ID + " =? ";
        String[] whereArgs = new String[] {String.valueOf(msgId)};
        return isExist(selection, whereArgs);
    }

    /**
     * 删除该账号下某公众号的所有发布消息.
     */
    public int delete(long yyuid, long publidId) {
        String whereClause = FIELD_YYUID + "=? AND " + FIELD_PUBLIC_ID + "=?";
        String[] whereArgs = new String[] {String.valueOf(yyuid), String.valueOf(publidId)};
        return delete(whereClause, whereArgs);
    }

    /**
     * 删除指定消息id的记录
     */
    public int delete(long msgId) {
        String whereClause = FIELD_MSG_ID + "=?";
        String[] whereArgs = new String[] {String.valueOf(msgId)};
        return delete(whereClause, whereArgs);
    }

    private static final String TABLE_NAME = "boxPublicMsg";
}
