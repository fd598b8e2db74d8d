package com.yy.pushsvc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.pushsvc.msg.PushMessage;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;
import java.util.HashMap;
import java.util.Map;

public class PushDBHelper extends SQLiteOpenHelper {

    class PushAccountInfo {
        int mAppID;
        String mAccount;
        byte[] mTicket;
    }

    public static class PushDeviceInfo {
        public String mToken = null;
        public byte[] mDeviceID = null;
        public byte[] mMac = null;

        public PushDeviceInfo() {
        }

        public PushDeviceInfo(String token, byte[] deviceid, byte[] mac) {
            mToken = token;
            mDeviceID = deviceid;
            mMac = mac;
        }

        public boolean isValid() {
            return !(StringUtil.isNullOrEmpty(mToken)) && mDeviceID != null && mMac != null;
        }
    }

    public boolean removeTokenIDFromDB() {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);
                result = true;
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.removeTokenIDFromDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * do not call this method in the main thread. because this method saves data to database. 
     * @param newTokenID
     * @returns true if the token is successfully saved to db, false otherwise. 
     */
    public boolean saveTokenIDToPersistence(String newTokenID) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);

                if (newTokenID == null) {
                    result = true;
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("token", newTokenID);
                    if (db.insert("push_info", null, cv) < 0) {
                        PushLog.inst().log("PushDBHelper.saveTokenIDToPersistence failed on saving to db");
                    } else {
                        PushLog.inst().log("PushDBHelper.saveTokenIDToPersistence successfully save to db");
                        result = true;
                    }
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.saveTokenIDToPersistence can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    public PushDeviceInfo getPushDeviceInfo() {
        Cursor cursor = null;
        PushDeviceInfo pushInfo;
        try {
            pushInfo = new PushDeviceInfo();
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) {
                return null;
            }

            cursor = db.query("push_info", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                pushInfo.mToken = cursor.getString(cursor.getColumnIndex("token"));

                int indexDeviceID = cursor.getColumnIndex("deviceid");
                if (indexDeviceID != -1) {
                    pushInfo.mDeviceID = cursor.getBlob(indexDeviceID);
                } else {
                    pushInfo.mDeviceID = null;
                    PushLog.inst().log("PushDBHelper.getPushDeviceInfo invalid deviceid col=" + indexDeviceID);
                }

                int indexMac = cursor.getColumnIndex("mac");
                if (indexMac != -1) {
                    pushInfo.mMac = cursor.getBlob(indexMac);
                } else {
                    pushInfo.mMac = null;
                    PushLog.inst().log("PushDBHelper.getPushDeviceInfo invalid mac col=" + indexMac);
                }

            } else {
                return null;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getPushDeviceInfo can not open db for readable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pushInfo;
    }

    public void removePushDeviceInfo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.removePushDeviceInfo can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
    }

    public boolean savePushDeviceInfo(PushDeviceInfo info) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);

                if ((info == null) || (info.mToken == null) || (info.mDeviceID == null) || (info.mMac == null)) {
                    result = true;
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("token", info.mToken);
                    cv.put("deviceid", info.mDeviceID);
                    cv.put("mac", info.mMac);
                    if (db.insert("push_info", null, cv) < 0) {
                        PushLog.inst().log("PushDBHelper.savePushDeviceInfo failed on saving to db");
                    } else {
                        PushLog.inst().log("PushDBHelper.savePushDeviceInfo successfully save to db");
                        result = true;
                    }
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.savePushDeviceInfo can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    public boolean isReduplicateMsg(long msgID) {
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) {
                return false;
            }
            cursor = db.query("push_msg", null, "msg_id=" + msgID, null, null, null, null);
            if (cursor.moveToFirst()) {
                result = true;
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.isReduplicateMsg " + e.getMessage());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public boolean recordMsg(PushMessage msg) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("msg_id", msg.msgID);
                cv.put("msg_body", msg.msgBody);
                cv.put("state", 1L);
                if (db.insert("push_msg", null, cv) < 0) {
                    PushLog.inst().log("PushDBHelper.recordMsg failed on saving msgid to db");
                } else {
                    PushLog.inst().log("PushDBHelper.recordMsg successfully save msgid to db");

                    // keep only the newest 500 messages
                    String deleteSqlStr = "delete from push_msg where (select count(id) from push_msg) > 500"
                            + " and id in (select id from push_msg order by id desc limit (select count(id) from push_msg) offset 500)";
                    db.execSQL(deleteSqlStr);
                    result = true;
                }
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.recordMsg can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    public void printReceivedMsgs() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return;
            }
            cursor = db.query("push_msg", null, null, null, null, null, null);
            String log = "";
            while (cursor.moveToNext()) {
                log += cursor.getString(cursor.getColumnIndex("id")) + " - " + cursor.getString(cursor.getColumnIndex("msg_id")) + " - " + cursor.getLong(cursor.getColumnIndex("state")) + "; ";
            }

            PushLog.inst().log("PushDBHelper.printReceivedMsgs tuple id - msg_id - state: " + log);
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.printReceivedMsgs can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public PushAccountInfo getPushAccountInfoFromDB() {
        Cursor cursor = null;
        PushAccountInfo info = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null) {
                info = new PushAccountInfo();
                cursor = db.query("push_account_info", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    info.mAppID = cursor.getInt(cursor.getColumnIndex("appid"));
                    info.mAccount = cursor.getString(cursor.getColumnIndex("account"));
                    info.mTicket = cursor.getBlob(cursor.getColumnIndex("ticket"));
                }
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getPushAccountInfoFromDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } catch (Throwable e) {
            // any other failure returns whatever has been read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public boolean savePushAccountInfoToDB(int appID, String account, byte[] ticket) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_account_info", null, null);

                if ((account == null) || (ticket == null)) {
                    result = true;
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("appid", appID);
                    cv.put("account", account);
                    cv.put("ticket", ticket);
                    if (db.insert("push_account_info", null, cv) < 0) {
                        PushLog.inst().log("PushDBHelper.savePushAccountInfoToDB failed on saving to db");
                    } else {
                        PushLog.inst().log("PushDBHelper.savePushAccountInfoToDB successfully save to db");
                        result = true;
                    }
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.savePushAccountInfoToDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    public boolean removePushAccountInfoFromDB() {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                PushLog.inst().log("PushDBHelper.removePushAccountInfoFromDB can not get db");
            } else {
                db.delete("push_account_info", null, null);
                PushLog.inst().log("PushDBHelper.removePushAccountInfoFromDB delete finished");
                result = true;
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.removePushAccountInfoFromDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * check whether the received pushmessage with the msgid is reduplicated. if reduplicated, the received
     * messages are logged.
     * @param msgID the id of the push message to be checked
     * @return true if the message is not reduplicated.
     */
    public boolean checkMsgValidity(long msgID) {
        boolean result = !isReduplicateMsg(msgID);
        if (!result) {
            printReceivedMsgs();
        }
        return result;
    }

    public void addMsgState(long msgID, long stateToAdd) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return;
            }
            cursor = db.query("push_msg", null, "msg_id=" + msgID, null, null, null, null);
            if (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("state", (cursor.getLong(cursor.getColumnIndex("state")) | stateToAdd));
                PushLog.inst().log("PushDBHelper.addMsgState, msgid=" + msgID + " updating state to " + cv.getAsLong("state"));
                db.update("push_msg", cv, "msg_id=" + msgID, null);
            } else {
                return;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.addMsgState can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void clearMsgState(long msgID, long stateToClear) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return;
            }
            cursor = db.query("push_msg", null, "msg_id=" + msgID, null, null, null, null);
            if (cursor.moveToNext()) {
                PushLog.inst().log("PushDBHelper.clearMsgState found msg with msgid = " + msgID);
                long originState = cursor.getLong(cursor.getColumnIndex("state"));
                if (originState == 0L) {
                    return;
                }
                ContentValues cv = new ContentValues();
                cv.put("state", (originState & ~stateToClear));
                PushLog.inst().log("PushDBHelper.clearMsgState updating state to " + cv.getAsLong("state"));
                db.update("push_msg", cv, "msg_id=" + msgID, null);
            } else {
                return;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.clearMsgState can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * return a map, <key, value> is <msgid, state>. 
     * @return the map
     */
    public Map<Long, Long> getUnreportedMsgs() {
        Map<Long, Long> unreportedMsgs = new HashMap<Long, Long>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return null;
            }
            cursor = db.query("push_msg", null, "state<>0", null, null, null, null);
            while (cursor.moveToNext()) {
                long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
                long state = cursor.getLong(cursor.getColumnIndex("state"));
                unreportedMsgs.put(msgId, state);
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getUnreportedMsgs can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unreportedMsgs;
    }

    /**
     * Saves time info to sqlite database.
     * @param startTime
     * @param times
     * @return true if the time info is saved to db, otherwise false.
     */
    public boolean setStartTimeInfo(long startTime, int times) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                PushLog.inst().log("PushService setStartTimeInfo startTime=" + startTime + ", times=" + times);
                db.delete("push_start_info", null, null);

                ContentValues cv = new ContentValues();
                cv.put("start_time", startTime);
                cv.put("times", times);
                if (db.insert("push_start_info", null, cv) < 0) {
                    PushLog.inst().log("PushDBHelper.setStartTimeInfo failed on saving to db");
                } else {
                    PushLog.inst().log("PushDBHelper.setStartTimeInfo successfully save to db");
                    result = true;
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.setStartTimeInfo can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    public int getStartTimes() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) {
                return -1;
            }

            cursor = db.query("push_start_info", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("times"));
            } else {
                return -1;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getLastStartTime can not open db for readable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
