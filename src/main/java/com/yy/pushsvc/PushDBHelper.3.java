package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class PushDBHelper extends SQLiteOpenHelper {

	//start time related --
	public long getLastStartTime() {
		// Returns -1 when the table has no row or the database cannot be read; only the first row
		// is used.
		long startTime = -1;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			if (db != null) {
				cursor = db.query("push_start_info", null, null, null, null, null, null);
				if (cursor.moveToFirst()) {
					startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
				}
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getStartTimes can not open db for readable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return startTime;
	}

	public void clearStartTimeInfo() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				PushLog.inst().log("PushService.clearStartTimeInfo");
				db.delete("push_start_info", null, null);
			}
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.setStartTimeInfo can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}
	
	/**
	 * The lookup and the insert are separate statements, so two concurrent callers could both miss
	 * the row and both insert it.
	 */
	public void addReceiver(String packageName, String className) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			//query
			cursor = db.query("push_receivers", null, "pkg_name=? and class_name=?", new String[] {String.valueOf(packageName), String.valueOf(className)}, null, null, null);
			if (cursor.moveToNext()) {
				PushLog.inst().log("PushDBHelper.addReceiver found receiver named " + packageName + "/" + className);
				return;
			}
			else {
				PushLog.inst().log("PushDBHelper.addReceiver not found receiver named " + packageName + "/" + className);
			}
			
			//insert
			ContentValues cv = new ContentValues();
			cv.put("pkg_name", packageName);
			cv.put("class_name", className);
			long v = db.insert("push_receivers", null, cv);
			// insert reports failure as -1 rather than throwing, so this only logs it.
			if (v < 0) {
				PushLog.inst().log("PushDBHelper.addReceiver failed on saving receiver to db");
				return;
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.addReceiver can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public void clearAllReceivers() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				PushLog.inst().log("PushService.clearAllReceivers");
				db.delete("push_receivers", null, null);
			}
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.clearAllReceivers can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}
	
	/**
	 * Returns null, never an empty list, both when the database is unavailable and when no
	 * receiver is stored, so callers must check for null.
	 */
	public ArrayList<ComponentName> getAppReceivers() {
		ArrayList<ComponentName> receivers = new ArrayList<ComponentName>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return null;
			}
			
			//query
			cursor = db.query("push_receivers", null, null, null, null, null, null);
			// Rows come back in the table's default order; each becomes one ComponentName with no
			// de-duplication here.
			while (cursor.moveToNext()) {
				String packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
				String className = cursor.getString(cursor.getColumnIndex("class_name"));
				ComponentName cn = new ComponentName(packageName, className);
				PushLog.inst().log("PushDBHelper.getAppReceivers receiver: " + cn.toString());
				receivers.add(cn);
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getAppReceivers can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
			
			// returning here also swallows any other error raised above
			if (receivers == null || receivers.size() <= 0) {
				return null;
			}
			else {
				return receivers;
			}
		}
	}
	
	public static class PushCtlMsgFromServer {
		public int mVersion = 0;
		public boolean mStopService = false;
		public boolean mNotRestart = false;
		public boolean mNoCrashreport = false;
		
		public PushCtlMsgFromServer() {
		}
		
		public PushCtlMsgFromServer(int version, boolean stopService, boolean notRestart, boolean noCrashreport) {
			mVersion = version;
			mStopService = stopService;
			mNotRestart = notRestart;
			mNoCrashreport = noCrashreport;
		}
	}
	
	/**
	 * Returns null when no control row exists, when the database is unavailable, or on a read
	 * error; a default-valued object is never returned for an empty table.
	 */
	public PushCtlMsgFromServer getPushCtlInfoFromServer() {
		Cursor cursor = null;
		PushCtlMsgFromServer pushInfo = null;
		try {
			pushInfo = new PushCtlMsgFromServer();
			SQLiteDatabase db = getReadableDatabase();
			if (db == null) {
				pushInfo = null;
				return null;
			}
			cursor = db.query("push_ctl_info_from_server", null, null, null, null, null, null);
			if (!cursor.moveToFirst()) {
				pushInfo = null;
				return pushInfo;
			}
			
			//version col
			int col = cursor.getColumnIndex("version");
			// A missing version column yields -1, which callers can tell apart from the stored
			// default of 0.
			if (col != -1) {
				pushInfo.mVersion = cursor.getInt(col);
			}
			else {
				pushInfo.mVersion = -1;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid deviceid col=" + col);
			}
			
			//stop col
			col = cursor.getColumnIndex("stop");
			if (col != -1) {
				// Only a stored value of exactly 1 counts as true; any other integer reads as
				// false.
				pushInfo.mStopService = (cursor.getInt(col)==1?true:false);
			}
			else {
				pushInfo.mStopService = false;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid stop col=" + col);
			}
			
			//not restart col
			col = cursor.getColumnIndex("not_restart");
			if (col != -1) {
				pushInfo.mNotRestart = (cursor.getInt(col)==1?true:false);
			}
			else {
				pushInfo.mNotRestart = false;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid not-restart col=" + col);
			}
			
			//no crashreport col
			col = cursor.getColumnIndex("no_crash_report");
			if (col != -1) {
				pushInfo.mNoCrashreport = (cursor.getInt(col)==1?true:false);
			}
			else {
				pushInfo.mNoCrashreport = false;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid no-crashreport col=" + col);
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer can not open db for readable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
			pushInfo = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return pushInfo;
	}
	
	public void removePushCtlInfoFromServer() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			db.delete("push_ctl_info_from_server", null, null);
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.removePushCtlInfoFromServer can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}
	
	/**
	 * A null pushInfo clears the table and still reports success.
	 */
	public boolean savePushCtlInfoFromServer(PushCtlMsgFromServer pushInfo) {
		boolean bResult = false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer db=null");
				return false;
			}
			
			//remove old
			db.delete("push_ctl_info_from_server", null, null);
			
			//null pushInfo means delete only
			if (pushInfo == null) {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer successfully save to db");
				bResult = true;
				return bResult;
			}
			
			PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer ver=" + pushInfo.mVersion+
					", stop=" + pushInfo.mStopService +
					", notRestart=" + pushInfo.mNotRestart +
					", no crashreport=" + pushInfo.mNoCrashreport);
			
			//insert
			ContentValues cv = new ContentValues();
			cv.put("version", pushInfo.mVersion);
			// Booleans are stored as 1 or 0 to match the "== 1" test when reading back.
			cv.put("stop", pushInfo.mStopService?1:0);
			cv.put("not_restart", pushInfo.mNotRestart?1:0);
			cv.put("no_crash_report", pushInfo.mNoCrashreport?1:0);
			long v = db.insert("push_ctl_info_from_server", null, cv);
			if (v < 0) {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer failed on saving to db");
			}
			else {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer successfully save to db");
				bResult = true;
			}
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		return bResult;
	}
	
	public void addPushSvcRunningTime(long start, long end) {
		// Both times must fit a signed 32-bit int, 0 through 2147483647; a millisecond value such
		// as 1500000000000 is rejected, so callers pass seconds.
		if (start > 0x7FFFFFFF || end > 0x7FFFFFFF || start < 0 || end < 0) {
			PushLog.inst().log("PushDBHelper.addPushSvcRunningTime invalid args, start=" + start + ", end=" + end);
			return;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			PushLog.inst().log("PushDBHelper.addPushSvcRunningTime start=" + start + ", end=" + end);
			
			//insert
			ContentValues cv = new ContentValues();
			cv.put("start", start);
			cv.put("end", end);
			// Each call appends a new interval row; the newest one is later extended by
			// updatePushSvcRunningTime.
			long v = db.insert("push_svc_alive_time_table", null, cv);
			if (v < 0) {
				PushLog.inst().log("PushDBHelper.addPushSvcRunningTime failed on saving to db");
				return;
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.addPushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return;
	}
	
	public int isPushSvcRunningTimeTableEmpty() {
		return isTableEmpty("push_svc_alive_time_table");
	}
	
	/**
	 * Moves only the end of the row with the highest id, so it assumes addPushSvcRunningTime
	 * opened the current interval first; on an empty table nothing changes.
	 */
	public void updatePushSvcRunningTime(long end) {
		if (end > 0x7FFFFFFF || end < 0) {
			PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime invalid args, end=" + end);
			return;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			//query max id
			cursor = db.rawQuery("SELECT * FROM push_svc_alive_time_table order by id desc limit 1", null);
			if (cursor != null && cursor.moveToNext()) {
				int col = cursor.getColumnIndex("id");
				if (col != -1) {
					int maxid = cursor.getInt(col);
					// Ids of 0 or below are skipped and the end time is left as it was.
					if (maxid > 0) {
						// end and maxid are numbers checked above, so building the statement by
						// concatenation cannot inject text.
						String sql = "update push_svc_alive_time_table set end=" + end + " where id=" + maxid + ";";
						db.execSQL(sql);
					}
				}
				else {
					PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime invalid index=" + col);
				}
			}
			else {
				PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime failed to get max id");
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public void printPushSvcRunningTime() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			//query
			cursor = db.query("push_svc_alive_time_table", null, null, null, null, null, null);
			String res = "";
			while (cursor.moveToNext()) {
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				// All rows are joined into a single log line, for example "3 - 100(...) -
				// 160(...); ".
				res += id + " - " + start + "(" + PushTimeCalculator.secondToDate(start) + ")" + " - " + end + "(" + PushTimeCalculator.secondToDate(end) + "); ";
			}
			PushLog.inst().log("PushDBHelper.printPushSvcRunningTime tuple id - start - end: " + res);
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.printPushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public Map<Long, Long> getPushSvcRunningTime() {
		// -1 means no start bound, so every stored interval is returned.
		return getPushSvcRunningTimeBefore(-1);
	}
	
	public Map<Long, Long> getPushSvcRunningTimeBefore(long timestamp) {
		Cursor cursor = null;
		Map<Long, Long> tupleMap = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return null;
			}
			
			// The TreeMap keeps intervals ordered by start ascending; rows sharing a start
			// collapse to one entry, and the last one read wins.
			tupleMap = new TreeMap<Long, Long>();
			
			//query
			if (timestamp > 0) {
				cursor = db.rawQuery("select * from push_svc_alive_time_table where start<" + timestamp + ";", null);
			}
			else {
				cursor = db.rawQuery("select * from push_svc_alive_time_table;", null);
			}
			
			//get tuples
			while (cursor.moveToNext()) {
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				tupleMap.put(start, end);
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getPushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
			// A read error gives null rather than the rows collected so far, so callers can tell
			// failure from an empty table, which gives an empty map.
			tupleMap = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tupleMap;
	}
	
}
