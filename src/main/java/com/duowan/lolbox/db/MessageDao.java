/*
 * Stores, reads, counts, updates and deletes message rows in the SQLite table lolbox_message,
 * getting the writable database from DBManager's helper on every call. insert maps a Message's ten
 * fields to columns, and the read path turns rows back into Message objects through one general
 * getMessages query. Every getMessages, getInMessages and getOutMessages overload funnels into
 * that query through a filter builder that adds one "column=?" clause per supplied value. Each
 * method that touches the database is synchronized on the instance, so calls through one DAO
 * object run one at a time. Errors are caught and become -1, null or a possibly partial list
 * instead of exceptions.
 */
package com.duowan.lolbox.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.lolbox.entity.Message;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;

/**
 * 
 * 消息记录操作dao
 * 
 */
public class MessageDao {
    /**
     * Every query, update and delete below targets only this table.
     */
    private static final String TABLE = "lolbox_message";

    /**
     * insertOrThrow raises on a constraint failure instead of returning -1; the catch logs it, ret
     * stays -1, and on success the new row id is returned.
     */
    public synchronized long insert(final Message message) {
        long ret = -1L;
        try {
            SQLiteDatabase db = DBManager.getInstance().getDBHelper()
                    .getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put("msgId", message.getMsgId());
            value.put("type", message.getType());
            value.put("inOut", message.getInOut());
            value.put("yyuid1", message.getYyuid1());
            value.put("yyuid2", message.getYyuid2());
            value.put("time", message.getTime());
            value.put("body", message.getBody());
            value.put("inState", message.getInState());
            value.put("outState", message.getOutState());
            value.put("retryCount", message.getRetryCount());
            ret = db.insertOrThrow(TABLE, null, value);
        } catch (Exception e) {
            YLog.error(this, e);
        }
        return ret;
    }

    /**
     * Matches msgId alone, so rows sharing that msgId are removed whatever their type, while
     * getMessage and the state setters match msgId and type together.
     */
    public int delByMesId(long msgId) {
        String where = "msgId=?";
        String[] whereArgs = new String[] { String.valueOf(msgId) };
        return this.delete(where, whereArgs);
    }

    /**
     * Returns the number of rows deleted, or -1 if any exception occurs; the exception is not
     * logged.
     */
    private synchronized int delete(final String where,
            final String[] whereArgs) {
        int flag = -1;
        try {
            SQLiteDatabase db = DBManager.getInstance().getDBHelper()
                    .getWritableDatabase();
            flag = db.delete(TABLE, where, whereArgs);
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Removes every row whose yyuid1 matches, whatever its yyuid2 or type.
     */
    public int delByYyuid(long yyuid1) {
        String where = "yyuid1=?";
        String[] whereArgs = new String[] { String.valueOf(yyuid1) };
        return this.delete(where, whereArgs);
    }

    public int delByYyuid(long yyuid1, long yyuid2) {
        String where = "yyuid1=? AND yyuid2=?";
        String[] whereArgs = new String[] { String.valueOf(yyuid1), String.valueOf(yyuid2) };
        return this.delete(where, whereArgs);
    }

    public int delByYyuid(long yyuid1, long yyuid2, int type) {
        String where = "yyuid1=? AND yyuid2=? AND type=?";
        String[] whereArgs = new String[] { String.valueOf(yyuid1), String.valueOf(yyuid2), String.valueOf(type)};
        return this.delete(where, whereArgs);
    }

    /**
     * A null selection matches every row and a null limit returns all matches; limit is the SQL
     * LIMIT text such as "20". Passing null columns to query returns every column, and each one is
     * then located by name.
     */
    public synchronized ArrayList<Message> getMessages(
            final String selection, final String[] selectionArgs,
            final String orderBy, final String limit) {
        ArrayList<Message> list = new ArrayList<Message>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBManager.getInstance().getDBHelper()
                    .getWritableDatabase();
            cursor = db.query(TABLE, null, selection, selectionArgs, null, null,
                    orderBy, limit);

            // getColumnIndex gives -1 for an absent column, after which the getters throw and the
            // catch returns the rows read so far.
            int msgIdIndex = cursor.getColumnIndex("msgId");
            int typeIdIndex = cursor.getColumnIndex("type");
            int inOutIndex = cursor.getColumnIndex("inOut");
            int yyuid1Index = cursor.getColumnIndex("yyuid1");
            int yyuid2Index = cursor.getColumnIndex("yyuid2");
            int timeIndex = cursor.getColumnIndex("time");
            int bodyIndex = cursor.getColumnIndex("body");
            int inStateIndex = cursor.getColumnIndex("inState");
            int outStateIndex = cursor.getColumnIndex("outState");
            int retryCountIndex = cursor.getColumnIndex("retryCount");

            while (cursor.moveToNext()) {
                Message msg = new Message();
                msg.setMsgId(cursor.getLong(msgIdIndex));
                // type, inOut and the two states are read as shorts, time as an int and body as
                // raw bytes, matching the Message setters.
                msg.setType(cursor.getShort(typeIdIndex));
                msg.setInOut(cursor.getShort(inOutIndex));
                msg.setYyuid1(cursor.getLong(yyuid1Index));
                msg.setYyuid2(cursor.getLong(yyuid2Index));
                msg.setTime(cursor.getInt(timeIndex));
                msg.setBody(cursor.getBlob(bodyIndex));
                msg.setInState(cursor.getShort(inStateIndex));
                msg.setOutState(cursor.getShort(outStateIndex));
                msg.setRetryCount(cursor.getInt(retryCountIndex));
                list.add(msg);
            }
        } catch (Exception e) {
            YLog.error(this, e);
        } finally {
            // Closing in finally releases the cursor even when reading failed partway.
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * The "1" limit returns at most one row; null is returned when nothing matches msgId and type.
     */
    public Message getMessage(long msgId, int type) {
        String selection = "msgId=? and type=?";
        String[] selectionArgs = new String[] { String.valueOf(msgId), String.valueOf(type) };
        ArrayList<Message> list = getMessages(selection, selectionArgs, null, "1");
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * A negative inOut, type, inState or outState, or a yyuid2 of zero or less, means "any value".
     * Each accepted filter appends its clause and argument in the same order, so placeholders stay
     * aligned. Example: yyuid1=5, yyuid2=0, inOut=1, type=-1, inState=-1, outState=2 gives "
     * yyuid1=?  and inOut=?  and outState=? " with args ["5","1","2"].
     */
    public ArrayList<Message> getMessages(long yyuid1, long yyuid2,
            short inOut, short type, short inState, short outState, String limit) {

        String selection = " yyuid1=? ";
        ArrayList<String> selectionArgs = new ArrayList<String>();
        selectionArgs.add(String.valueOf(yyuid1));
        if (yyuid2 > 0) {
            selectionArgs.add(String.valueOf(yyuid2));
            selection += " and yyuid2=? ";
        }

        if (inOut >= 0) {
            selectionArgs.add(String.valueOf(inOut));
            selection += " and inOut=? ";
        }
        if (type >= 0) {
            selectionArgs.add(String.valueOf(type));
            selection += " and type=? ";
        }
        if (inState >= 0) {
            selectionArgs.add(String.valueOf(inState));
            selection += " and inState=? ";
        }
        if (outState >= 0) {
            selectionArgs.add(String.valueOf(outState));
            selection += " and outState=? ";
        }
        // Descending msgId means a limit keeps the highest message ids.
        String orderBy = "msgId DESC";
        return getMessages(selection, selectionArgs.toArray(new String[0]), orderBy, limit);
    }

    /**
     * Passing -1 as yyuid2 fails the greater-than-zero test, so only yyuid1 and type filter the
     * rows.
     */
    public ArrayList<Message> getMessages(long yyuid1,
            short type, String limit) {
        return getMessages(yyuid1, -1, (short)-1, type, (short)-1, (short)-1, limit);
    }

    public ArrayList<Message> getMessages(long yyuid1, long yyuid2,
            short type, String limit) {
        return getMessages(yyuid1, yyuid2, (short)-1, type, (short)-1, (short)-1, limit);
    }

    public ArrayList<Message> getMessages(long yyuid1, long yyuid2,
            String limit) {
        return getMessages(yyuid1, yyuid2, (short)-1, (short)-1, (short)-1, (short)-1, limit);
    }

    /**
     * These overloads fix inOut at 1; the getInMessages overloads use 0.
     */
    public ArrayList<Message> getOutMessages(long yyuid1, long yyuid2, short type,
            short outState, String limit) {
        return getMessages(yyuid1, yyuid2, (short)1, type, (short)-1, outState, limit);
    }

    public ArrayList<Message> getOutMessages(long yyuid1, long yyuid2, short type,
            String limit) {
        return getMessages(yyuid1, yyuid2, (short)1, type, (short)-1, (short)-1, limit);
    }

    public ArrayList<Message> getOutMessages(long yyuid1, long yyuid2,
            String limit) {
        return getMessages(yyuid1, yyuid2, (short)1, (short)-1, (short)-1, (short)-1, limit);
    }

    /**
     * The fifth argument becomes the outState filter, and inState is left unfiltered.
     */
    public ArrayList<Message> getInMessages(long yyuid1, long yyuid2, short type,
            short outState, String limit) {
        return getMessages(yyuid1, yyuid2, (short)0, type, (short) -1, outState, limit);
    }

    public ArrayList<Message> getInMessages(long yyuid1, long yyuid2, short type,
            String limit) {
        return getMessages(yyuid1, yyuid2, (short)0, type, (short)-1, (short)-1, limit);
    }

    public ArrayList<Message> getInMessages(long yyuid1, long yyuid2,
            String limit) {
        return getMessages(yyuid1, yyuid2, (short)0, (short)-1, (short)-1, (short)-1, limit);
    }

    /**
     * count(*) yields a single row, read back through the literal column name "count(*)". The
     * result stays -1 when no row comes back or an exception occurs.
     */
    private synchronized int getCount(final String selection,
            final String[] selectionArgs) {
        int count = -1;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DBManager.getInstance().getDBHelper()
                    .getWritableDatabase();
            cursor = db.query(TABLE, new String[] { "count(*)" }, selection,
                    selectionArgs, null, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                count = cursor.getInt(cursor.getColumnIndex("count(*)"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * Counts every row for yyuid1, across all yyuid2 and type values.
     */
    public int getCount(long yyuid1) {
        String selection = "yyuid1=?";
        String[] selectionArgs = new String[] { String.valueOf(yyuid1) };
        return getCount(selection, selectionArgs);
    }

    public int getCount(long yyuid1, long yyuid2) {
        String selection = "yyuid1=? and yyuid2=?";
        String[] selectionArgs = new String[] { String.valueOf(yyuid1),
                String.valueOf(yyuid2) };
        return getCount(selection, selectionArgs);
    }

    /*
     * 更新消息状态，传入的消息参数不会完全覆盖，只会更新inState字段
     */
    public synchronized int setMsgInState(long msgId, int type,
            short inState) {
        // Only inState is put into the values, so the other columns of the matched rows keep their
        // stored data. The result is the number of rows updated: 0 when no row has this msgId and
        // type, -1 on an exception.
        int count = -1;
        try {
            SQLiteDatabase db = DBManager.getInstance().getDBHelper()
                    .getWritableDatabase();

            ContentValues value = new ContentValues();
            value.put("inState", inState);
            String where = "msgId=? and type =?";
            String[] whereArgs = new String[] { String.valueOf(msgId),
                    String.valueOf(type) };
            count = db.update(TABLE, value, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return count;
    }

    /*
     * 更新消息状态，传入的消息参数不会完全覆盖，只会更新outState字段
     */
    public synchronized int setMsgOutState(long msgId, int type,
            short outState) {
        int count = -1;
        try {
            SQLiteDatabase db = DBManager.getInstance().getDBHelper()
                    .getWritableDatabase();

            ContentValues value = new ContentValues();
            // Same update as setMsgInState but for outState; here the exception is logged through
            // YLog before -1 is returned.
            value.put("outState", outState);
            String where = "msgId=? and type =?";
            String[] whereArgs = new String[] { String.valueOf(msgId),
                    String.valueOf(type)};
            count = db.update(TABLE, value, where, whereArgs);
        } catch (Exception e) {
            YLog.error(this, e);
            return -1;
        }

        return count;
    }
}
