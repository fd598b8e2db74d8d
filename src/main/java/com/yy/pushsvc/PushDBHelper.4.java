package com.yy.pushsvc;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import java.util.ArrayList;
import java.util.Collections;

public class PushDBHelper extends SQLiteOpenHelper {

	/**
	 * Returns true on the first row whose start or end falls outside 0..Integer.MAX_VALUE, the
	 * range that the writers enforce. A db error also gives false.
	 */
	private boolean dirtyDataInPushSvcRunningTime()
	{
		Cursor cursor = null;
		boolean ret = false;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return ret;
			cursor = db.rawQuery("select * from push_svc_alive_time_table;",null);
			while (cursor.moveToNext())
			{
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				// The empty branch accepts in-range rows; only out-of-range values mark the table
				// dirty.
				if (start <= Integer.MAX_VALUE && end <= Integer.MAX_VALUE && start >= 0 && end >= 0)
				{
				}
				else
				{// find dirty data
					ret = true;
					PushLog.inst().log("PushDBHelper.dirtyDataInPushSvcRunningTime, find dirty data, start=" + start + ", end=" + end);
					break;
				}
			}
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.dirtyDataInPushSvcRunningTime can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return ret;
	}
	
	public void clearPushSvcRunningTimeBeforeStart(long start)
	{
		PushLog.inst().logToFile("PushDBHelper.clearPushSvcRunningTimeBeforeStart start=" + start);
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null)
				return;
			long endTime = 0;
			cursor = db.rawQuery("SELECT start FROM push_svc_alive_time_table order by id desc limit 1",null);
			if (cursor != null && cursor.moveToNext())
			{
				int indexStart = cursor.getColumnIndex("start");
				if (indexStart != -1)
				{
					endTime = cursor.getLong(indexStart);
				}
				else
					PushLog.inst().log("PushDBHelper.clearPushSvcRunningTimeBeforeStart invalid index=" + indexStart);
			}
			else
				PushLog.inst().log("PushDBHelper.clearPushSvcRunningTimeBeforeStart failed");
			// Deletes rows older than the smaller of the given start and the latest row's start,
			// so the newest row is never removed. If the table is empty or the column is missing,
			// endTime stays 0, and since stored starts are at least 0 nothing is deleted.
			long deleteTime = start < endTime ? start : endTime;
			String sqlstr = "delete from push_svc_alive_time_table where start<" + deleteTime;
			db.execSQL(sqlstr);
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.clearPushSvcRunningTimeBeforeStart can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}
	
	public void revisePushSvcRunningTime(long svcStart, long timeDifference)
	{
		// Out-of-range arguments are dropped before anything is logged; the range is
		// 0..Integer.MAX_VALUE for svcStart and at most Integer.MAX_VALUE for timeDifference,
		// which may be negative.
		if (svcStart > Integer.MAX_VALUE || timeDifference > Integer.MAX_VALUE || svcStart < 0)
		{
			return;
		}
		PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime svcStart=" + svcStart + ", timeDifference=" + timeDifference);
		// A zero start or zero shift leaves nothing to revise, so the table is untouched.
		if (svcStart <= 0 || timeDifference == 0)
			return;
		Cursor cursor = null;
		Cursor cursorToBeRevised = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return;
			cursor = db.rawQuery("select * from push_svc_alive_time_table where start=" + svcStart + ";",null);
			int rowCount = cursor.getCount();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime rowCount=" + rowCount);
			while (cursor.moveToNext())
			{
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				ids.add(id);
			}
			if (ids == null || ids.size() <= 0)
			{
				PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime no ids");
				return;
			}
			// Sorting puts ids ascending so the run of consecutive ids can be found from the
			// largest one downward.
			Collections.sort(ids);
			// walk back over the run of consecutive ids ending at the largest one
			int startId = ids.get(ids.size() - 1);
			// Example: ids 3,7,8,9 give startId 7, because 7..9 are consecutive and 3 breaks the
			// run. A single id is used as is.
			for (int i = ids.size() - 1; i > 0; --i)
			{
				if (ids.get(i-1).intValue() == (ids.get(i).intValue() - 1))
				{
					startId = ids.get(i-1).intValue();
				}
				else
					break;
			}
			PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime has " + ids.size() + " ids: " + ids.toString());
			PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime use id=" + startId);
			if (startId != -1)
			{
				// Every row from startId onward is shifted, including rows whose start differs
				// from svcStart, so later sessions move by the same timeDifference.
				cursorToBeRevised = db.rawQuery("select * from push_svc_alive_time_table where id>=" + startId + ";",null);
				while (cursorToBeRevised.moveToNext())
				{
					// Column indexes are taken from the first cursor; this works only because both
					// queries select * from the same table.
					long start = cursorToBeRevised.getLong(cursor.getColumnIndex("start"));
					long end = cursorToBeRevised.getLong(cursor.getColumnIndex("end"));
					// Both ends move by the same amount, so each row keeps its duration. Example:
					// start 1000, end 1600 with timeDifference -200 gives 800 and 1400.
					long dbStart = start + timeDifference;
					long dbEnd = end + timeDifference;
					int id = cursorToBeRevised.getInt(cursor.getColumnIndex("id"));
					PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime id=" + id + ", start from (" + PushTimeCalculator.secondToDate(start) + ")" + " to (" + PushTimeCalculator.secondToDate(dbStart) + ")" + ", end from (" + PushTimeCalculator.secondToDate(end) + ")" + " to (" + PushTimeCalculator.secondToDate(dbEnd) + ")");
					String sqlstr = "update push_svc_alive_time_table set start=" + dbStart + ",end=" + dbEnd + " where id=" + id + ";";
					db.execSQL(sqlstr);
				}
			}
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.revisePushSvcRunningTime can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (cursorToBeRevised != null)
			{
				cursorToBeRevised.close();
			}
		}
	}

	/**
	 * One row of push_svc_net_time_table. Start and end are seconds, as the field comments say.
	 */
	public static class PushNetTime {
		public int mType;
		public long mStart; // 开始时间 s
		public long mEnd; // 结束时间 s

		public PushNetTime(int type, long start, long end) {
			mType = type;
			mStart = start;
			mEnd = end;
		}

		public PushNetTime() {
		}
	}

	/**
	 * Rows are only written when start and end lie within 0..Integer.MAX_VALUE; otherwise the call
	 * just logs.
	 */
	public void addNetworkStatusToTimeTable(int type, long start, long end) {
		if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0)
		{
			PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable invalid args, type=" + type + ", start=" + start + ", end=" + end);
		}
		else{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase db = this.getWritableDatabase();
				if (db == null)
					return;
				PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable type=" + type + ", start=" + start + ", end=" + end);
				ContentValues cv = new ContentValues();
				cv.put("type", Integer.valueOf(type));
				cv.put("start", Long.valueOf(start));
				cv.put("end", Long.valueOf(end));
				if (db.insert("push_svc_net_time_table", null, cv) < 0)
				{
					PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable failed on saving to db");
				}
			}
			catch (SQLException ex)
			{
				PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable can not open db for writeable: " + ex.toString());
				PushInfoCollector.instance().dbErrorHappened();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
	}

	/**
	 * The return value is passed through from isTableEmpty unchanged.
	 */
	public int isNetworkStatusTableEmpty() {
		int ret = isTableEmpty("push_svc_net_time_table");
		return ret;
	}

	/**
	 * Only the row with the largest id gets its end changed, so this closes the most recently
	 * added interval. Nothing changes on an empty table or when the id is not positive.
	 */
	public void updateNetworkStatusToTimeTable(long end) {
		if (end > Integer.MAX_VALUE || end < 0)
		{
			PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable invalid args, end=" + end);
		}
		else
		{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase db = this.getWritableDatabase();
				if (db == null)
					return;
				// Ordering by id descending with limit 1 picks the newest row.
				cursor = db.rawQuery("SELECT * FROM push_svc_net_time_table order by id desc limit 1",null);
				if (cursor != null && cursor.moveToNext())
				{
					int indexId= cursor.getColumnIndex("id");
					if (indexId != -1)
					{
						int id = cursor.getInt(indexId);
						if(id > 0){
							String sqlstr = "update push_svc_net_time_table"
									+ " set end=" + end + " where id=" + id
									+ ";";
							db.execSQL(sqlstr);
						}
					}
					else
						PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable invalid index=" + indexId);
				}
				else
					PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable failed to get max id");
			}
			catch (SQLException ex)
			{
				PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable can not open db for writeable: " + ex.toString());
				PushInfoCollector.instance().dbErrorHappened();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
	}

	/**
	 * Builds one log line with every row in id - type - start - end form, showing times both as
	 * raw seconds and as dates.
	 */
	public void printNetworkStatus(){
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return;
			// for all
			cursor = db.query("push_svc_net_time_table", null, null, null, null, null, null);
			String log="";
			while (cursor.moveToNext()){
				long start=cursor.getLong(cursor.getColumnIndex("start"));
				long end=cursor.getLong(cursor.getColumnIndex("end"));
				log += cursor.getInt(cursor.getColumnIndex("id")) + " - "
					 + cursor.getInt(cursor.getColumnIndex("type")) + " - "
					 + start + "(" + PushTimeCalculator.secondToDate(start) + ") - "
					 + end + "(" + PushTimeCalculator.secondToDate(end) + "); ";
			}
			PushLog.inst().log("PushDBHelper.printNetworkStatus tuple id - type - start - end: " + log);  
		} catch (SQLException ex) {
			PushLog.inst().log("PushDBHelper.printNetworkStatus can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns null when the db cannot be opened or a SQLException occurs, and an empty list when
	 * the table has no rows. Callers must tell these cases apart.
	 */
	public ArrayList<PushNetTime> getNetStatusTimeTable() {

		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null)
				return null;

			cursor = db.rawQuery("select * from push_svc_net_time_table;", null);

			ArrayList<PushNetTime> pushNetTimeTable = new ArrayList<PushNetTime>();
			while (cursor.moveToNext()) {
				PushNetTime tmp = new PushNetTime();
				tmp.mType = cursor.getInt(cursor.getColumnIndex("type"));
				tmp.mStart = cursor.getLong(cursor.getColumnIndex("start"));
				tmp.mEnd = cursor.getLong(cursor.getColumnIndex("end"));
				pushNetTimeTable.add(tmp);
			}

			return pushNetTimeTable;
		} catch (SQLException ex) {
			PushLog.inst().log(
					("PushDBHelper.getNetStatusTimeTable can not open db for writeable: " + ex
							.toString()));
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cursor != null)
				cursor.close();
			
		}

		return null;
	}
	
	/**
	 * Same range check as dirtyDataInPushSvcRunningTime, applied to the network-status table.
	 */
	private boolean dirtyDataInNetStatusTimeTable()
	{
		Cursor cursor = null;
		boolean ret = false;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return ret;
			cursor = db.rawQuery("select * from push_svc_net_time_table;",null);
			while (cursor.moveToNext())
			{
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				if (start <= Integer.MAX_VALUE && end <= Integer.MAX_VALUE && start >= 0 && end >= 0)
				{
				}
				else
				{// find dirty data
					PushLog.inst().log("PushDBHelper.dirtyDataInNetStatusTimeTable, find dirty data, start=" + start + ", end=" + end);
					ret = true;
					break;
				}
			}
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.dirtyDataInNetStatusTimeTable can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return ret;
	}

	public void clearNetStatusTimeTableBeforeStart(long start)
	{
		PushLog.inst().logToFile("PushDBHelper.clearNetStatusTimeTableBeforeStart start=" + start);
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null)
				return;
			long endTime = 0;
			cursor = db.rawQuery("SELECT start FROM push_svc_net_time_table order by id desc limit 1",null);
			if (cursor != null && cursor.moveToNext())
			{
				int indexStart = cursor.getColumnIndex("start");
				if (indexStart != -1)
				{
					endTime = cursor.getLong(indexStart);
				}
				else
					PushLog.inst().log("PushDBHelper.clearNetStatusTimeTableBeforeStart invalid index=" + indexStart);
			}
			else
				PushLog.inst().log("PushDBHelper.clearNetStatusTimeTableBeforeStart failed");
			// Same bound as the running-time table: min(start, latest start). Example: start 5000
			// with latest start 4200 deletes rows whose start is below 4200.
			long deleteTime = start < endTime ? start : endTime;
			String sqlstr = "delete from push_svc_net_time_table where start<" + deleteTime;
			db.execSQL(sqlstr);
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.clearNetStatusTimeTableBeforeStart can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}	
}
