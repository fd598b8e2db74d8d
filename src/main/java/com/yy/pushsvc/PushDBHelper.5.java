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
	 * One TCP state interval, with start and end in seconds as stored in push_svc_tcp_time_table.
	 */
	public static class PushTcpTime {
		public boolean mIsConnected;
		public long mStart;
		public long mEnd;
		
		public PushTcpTime() {
			
		}
		
		public PushTcpTime(boolean isConnected, long start, long end) {
			mIsConnected = isConnected;
			mStart = start;
			mEnd = end;
		}
	}

	/**
	 * 修正之前记录的数据：给相关项的start和end加上时间差。
	 * @param svcStart 在老的系统时间的开始时间
	 * @param timeDifference 需要在start时间上增加的差值
	 */
	public void reviseNetStatusTimeTable(long svcStart, long timeDifference) {
		// This check comes before the log, so out-of-range values return without any trace in the
		// log file.
		if (svcStart > Integer.MAX_VALUE || timeDifference > Integer.MAX_VALUE) {
			return;
		}
		
		PushLog.inst().logToFile(
				"PushDBHelper.reviseNetStatusTimeTable " + "svcStart=" + svcStart
						+ ", timeDifference=" + timeDifference);
		// A zero difference changes nothing, and a non-positive start cannot match a stored row.
		if (svcStart <= 0 || timeDifference == 0) {
			return;
		}

		Cursor cur = null;
		Cursor curToUpdate = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			// 先查找具有start时间点的数据库项
			String sql = "select * from push_svc_net_time_table where start=" + svcStart + ";";
			cur = sqlitedb.rawQuery(sql, null);
			int rowCount = cur.getCount();
			ArrayList<Integer> ids = new ArrayList<Integer>();

			PushLog.inst().logToFile(
					"PushDBHelper.reviseNetStatusTimeTable " + "rowCount="
							+ rowCount);
			while (cur.moveToNext()) {
				ids.add(cur.getInt(cur.getColumnIndex("id")));
			}

			// 找到末尾连续id段的最小值，作为本次update的起始点
			int idToStartUpdate = -1;
			if (ids != null && ids.size() > 0) {
				Collections.sort(ids);
				idToStartUpdate = ids.get(ids.size() - 1);
				// Walk down from the largest id while each id is exactly one below the next, so
				// only the last unbroken run counts. For example, ids [3, 7, 8, 9] give 7, and 3
				// is left alone.
				for (int i = ids.size() - 1; i > 0; --i) {
					if (ids.get(i - 1) == ids.get(i) - 1) {
						idToStartUpdate = ids.get(i - 1);
					} else {
						break;
					}
				}

				PushLog.inst().logToFile(
						"PushDBHelper.reviseNetStatusTimeTable " + "has "
								+ ids.size() + " ids: " + ids.toString());
				PushLog.inst().logToFile(
						"PushDBHelper.reviseNetStatusTimeTable " + "use id="
								+ idToStartUpdate);
			} else {
				PushLog.inst().logToFile(
						"PushDBHelper.reviseNetStatusTimeTable " + "no ids");
			}

			// 获取从起始id开始到最后的所有数据项
			if (idToStartUpdate != -1) {
				// Every row from the run's first id to the end of the table is shifted, including
				// later rows whose start differs from svcStart.
				String querySql = "select * from push_svc_net_time_table where id>="
						+ idToStartUpdate + ";";
				curToUpdate = sqlitedb.rawQuery(querySql, null);

				// 遍历，同时修正该段时间内的start和end字段
				while (curToUpdate.moveToNext()) {
					long oldStart = curToUpdate.getLong(cur
							.getColumnIndex("start"));
					long oldEnd = curToUpdate.getLong(cur
							.getColumnIndex("end"));
					// Both ends move by the same difference, so each row keeps its length.
					// timeDifference may be negative.
					long revisedStart = oldStart + timeDifference;
					long revisedEnd = oldEnd + timeDifference;
					int idStr = curToUpdate.getInt(cur
							.getColumnIndex("id"));
					PushLog.inst().logToFile(
							"PushDBHelper.reviseNetStatusTimeTable "
									+ "id=" + idStr + ", start from ("
									+ PushTimeCalculator.secondToDate(oldStart)
									+ ") to (" + PushTimeCalculator.secondToDate(revisedStart)
									+ ")" + ", end from ("
									+ PushTimeCalculator.secondToDate(oldEnd) + ") to ("
									+ PushTimeCalculator.secondToDate(revisedEnd) + ")");
					String updateSql = "update push_svc_net_time_table set start="
							+ revisedStart + ",end=" + revisedEnd + " where id="
							+ idStr + ";";
					sqlitedb.execSQL(updateSql);
				}
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.reviseNetStatusTimeTable "
					+ "can not open db for writeable: " + e.toString());
			// Every database failure in this class is reported to the collector in addition to the
			// log.
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
			
			if (curToUpdate != null) {
				curToUpdate.close();
			}
		}
	}

	/**
	 * Returns the type of the row with the highest id, or -1 when there is no row, the column is
	 * absent, or the database fails.
	 */
	public int getLastNetStatus() {
		int netType = -1;

		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return -1;
			}

			// Ordering by id, not by start, picks the most recently inserted row even after
			// reviseNetStatusTimeTable has shifted its times.
			cur = sqlitedb.rawQuery("SELECT type FROM push_svc_net_time_table order by id desc limit 1", null);
			if (cur != null && cur.moveToNext()) {
				int nIndex = cur.getColumnIndex("type");
				if (nIndex != -1) {
					netType = cur.getInt(nIndex);

					PushLog.inst().logToFile(
							"PushDBHelper.updatePushSvcRunningTime "
									+ "got type=" + netType);
				} else {
					PushLog.inst().log(
							"PushDBHelper.updatePushSvcRunningTime "
									+ "invalid index=" + nIndex);
				}
			} else {
				PushLog.inst().log(
						"PushDBHelper.getLastNetStatus failed");
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getLastNetStatus "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return netType;
	}

	/**
	 * @param tcpConnected boolean
	 * @param start seconds
	 * @param end seconds
	 */
	public void addTcpStatusToTimetable(boolean tcpConnected, long start, long end) {
		// Times are seconds and must fit in 0..Integer.MAX_VALUE. Rows outside that range are what
		// dirtyDataInTcpStatusTimeTable reports.
		if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE
				|| start < 0 || end < 0) {
			PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
					+ "invalid args, tcp_connected=" + tcpConnected
					+ ", start=" + start + ", end=" + end);
			return;
		}
		
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
					+ "tcp_connected=" + tcpConnected
					+ ", start=" + start
					+ ", end=" + end);

			ContentValues cv = new ContentValues();
			// The connected flag is stored as 1 or 0. Readers treat only 1 as connected.
			cv.put("tcp_connected", tcpConnected ? 1 : 0);
			cv.put("start", start);
			cv.put("end", end);
			// insert returns -1 on failure instead of throwing, so that case is only logged here.
			long rId = sqlitedb.insert("push_svc_tcp_time_table", null, cv);
			if (rId < 0) {
				PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
						+ "failed on saving to db");
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}

	public int isTcpStatusTableEmpty() {
		return isTableEmpty("push_svc_tcp_time_table");
	}

	public void updateTcpStatusToTimetable(long end) {
		if (end > Integer.MAX_VALUE || end < 0) {
			PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
					+ "invalid args, end=" + end);
			return;
		}
		
		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			// Only the newest row, the one with the highest id, gets its end changed. Older rows
			// are never touched here.
			String sql = "SELECT * FROM push_svc_tcp_time_table order by id desc limit 1";
			cur = sqlitedb.rawQuery(sql, null);
			if (cur != null && cur.moveToNext()) {
				int nIndex = cur.getColumnIndex("id");
				if (nIndex != -1) {
					int maxId = cur.getInt(nIndex);
					// A missing row or a non-positive id leaves the table unchanged.
					if (maxId > 0) {
						String updateSql = "update push_svc_tcp_time_table set end=" + end
								+ " where id=" + maxId + ";";
						sqlitedb.execSQL(updateSql);
					}
				} else {
					PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
							+ "invalid index=" + nIndex);
				}
			} else {
				PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
						+ "failed to get max id");
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	
	/**
	 * Builds the whole table into a single log line, so the line grows with the row count.
	 */
	public void printTcpStatus() {
		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			cur = sqlitedb.query("push_svc_tcp_time_table", null, null, null, null, null, null);
			String tupleString = "";
			while (cur.moveToNext()) {
				long start = cur.getLong(cur.getColumnIndex("start"));
				long end = cur.getLong(cur.getColumnIndex("end"));
				int tupleId = cur.getInt(cur.getColumnIndex("id"));
				boolean tcpConnected = (cur.getInt(cur.getColumnIndex("tcp_connected")) == 1);
				tupleString += tupleId + " - " + tcpConnected + " - " + start + "("
						+ PushTimeCalculator.secondToDate(start) + ")" + " - " + end + "("
						+ PushTimeCalculator.secondToDate(end) + ")" + "; ";
			}
			PushLog.inst().log("PushDBHelper.printTcpStatus "
					+ "tuple id - tcp_connected - start - end: " + tupleString);
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.printTcpStatus "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * Returns null when the database cannot be opened or a SQLException occurs, and an empty list
	 * when the table has no rows. Callers must tell these cases apart.
	 */
	public ArrayList<PushTcpTime> getTcpStatusTimeTable() {
		ArrayList<PushTcpTime> tcpTimeTable = null;

		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return null;
			}

			tcpTimeTable = new ArrayList<PushTcpTime>();
			String sql = "select * from push_svc_tcp_time_table;";
			cur = sqlitedb.rawQuery(sql, null);
			while (cur.moveToNext()) {
				PushTcpTime tcpTime = new PushTcpTime();
				tcpTime.mIsConnected = (cur.getInt(cur.getColumnIndex("tcp_connected")) == 1);
				tcpTime.mStart = cur.getLong(cur.getColumnIndex("start"));
				tcpTime.mEnd = cur.getLong(cur.getColumnIndex("end"));

				tcpTimeTable.add(tcpTime);
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getTcpStatusTimeTable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
			// Drop any rows already collected, so a failure never looks like a partial table.
			tcpTimeTable = null;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return tcpTimeTable;
	}

	/**
	 * Returns true as soon as one row falls outside 0..Integer.MAX_VALUE. It returns false both
	 * for clean data and on a database error.
	 */
	private boolean dirtyDataInTcpStatusTimeTable() {
		boolean dirtyDataFound = false;

		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return false;
			}

			String sql = "select * from push_svc_tcp_time_table;";
			cur = sqlitedb.rawQuery(sql, null);
			while (cur.moveToNext()) {
				long start = cur.getLong(cur.getColumnIndex("start"));
				long end = cur.getLong(cur.getColumnIndex("end"));
				if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0) {
					dirtyDataFound = true;
					PushLog.inst().log("PushDBHelper.dirtyDataInTcpStatusTimeTable, find dirty data, start="
							+ start + ", end=" + end);
					// One bad row is enough, so the remaining rows are not scanned.
					break;
				}
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.dirtyDataInTcpStatusTimeTable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return dirtyDataFound;
	}

	/**
	 * start是seconds
	 * @param start
	 */
	public void clearTcpStatusTimeTableBeforeStart(long start) {
		PushLog.inst().logToFile("PushDBHelper.clearTcpStatusTimeTableBeforeStart start=" + start);
		
		// This stays 0 when the table has no rows or the start column is missing.
		long lastStartFromTable = 0;
		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}
			
			cur = sqlitedb.rawQuery("SELECT start FROM push_svc_tcp_time_table order by id desc limit 1", null);
			if (cur != null && cur.moveToNext()) {
				int nIndex = cur.getColumnIndex("start");
				if (nIndex != -1) {
					lastStartFromTable = cur.getLong(nIndex);
				} else {
					PushLog.inst().log("PushDBHelper.clearTcpStatusTimeTableBeforeStart invalid index=" + nIndex);
				}
			} else {
				PushLog.inst().log("PushDBHelper.clearTcpStatusTimeTableBeforeStart failed");
			}
			
			// The cutoff is the smaller of the given start and the newest row's start, so the
			// newest row is never deleted by this call. On an empty table the cutoff becomes
			// min(start, 0). With start = 100 that cutoff is 0, which removes only rows whose
			// start is negative.
			if (start < lastStartFromTable) {
				lastStartFromTable = start;
			}

			// Rows whose start equals the cutoff are kept, because the comparison is strict.
			sqlitedb.execSQL("delete from push_svc_tcp_time_table where start<" + lastStartFromTable);
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.clearTcpStatusTimeTableBeforeStart "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

}
