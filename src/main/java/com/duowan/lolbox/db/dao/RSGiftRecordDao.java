/*
 * Stores gift transaction records in a local SQLite table and reads them back, one row per record
 * id. Each RSGiftRecord is flattened into columns, and its sender and receiver GiftUserBrief
 * objects are serialized with Jce into blobs. The two yyuids are also copied into plain integer
 * columns so queries and deletes can filter on them without decoding blobs. Reads rebuild records
 * by fixed cursor position, so TRAN_RECORD_COLOUMS, the copy code in toRecord and
 * getGiftTranRecord, and the table schema must stay in step.
 */
package com.duowan.lolbox.db.dao;

import MDW.EGiftRecordType;
import MDW.GiftUserBrief;
import MDW.RSGiftRecord;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;

import java.util.ArrayList;
import java.util.Map;

public class RSGiftRecordDao extends BoxBaseDao<RSGiftRecord> {
	
	public static final String TB_TRAN_RECORD = "tb_ybstore_gift_tran_record";
	
	/**
	 * Lazily created by getInstance on its first call and shared by every later caller.
	 */
	private static RSGiftRecordDao giftRecordDao;
	
	private RSGiftRecordDao() {
	}
	
	public static RSGiftRecordDao getInstance() {
		if (giftRecordDao == null) {
			giftRecordDao = new RSGiftRecordDao();
		}
		return giftRecordDao;
	}

	@Override
	public String getTableName() {
		return TB_TRAN_RECORD;
	}


	@Override
	protected String[] getColumns() {
		// The order of this array fixes the cursor positions that toRecord reads by number.
		return TRAN_RECORD_COLOUMS;
	}

	/**
	 * Ignores the indexs map and reads by position in TRAN_RECORD_COLOUMS order: 0 is lRecordId
	 * through 14 iStatus, 15 and 16 are the brief blobs, and 18 and 19 are the later-added
	 * columns. Position 17 (login_yyuid) is skipped because RSGiftRecord has no field for it.
	 */
	@Override
	protected RSGiftRecord toRecord(Cursor c, Map<String, Integer> indexs) {
		RSGiftRecord t = new RSGiftRecord();
		t.lRSRecordId = c.getLong(0);
		t.lGiftId = c.getLong(1);
		t.sGiftName = c.getString(2);
		t.sGiftIcon = c.getString(3);
		t.sGiftDesc = c.getString(4);
		t.iGiftCount = c.getInt(5);
		t.iSendTime = c.getInt(6);
		t.iRecvTime = c.getInt(7);
		t.sPostscript = c.getString(8);
		t.sSysWord = c.getString(9);
		t.iAddCloseness = c.getInt(10);
		t.iAddCharm = c.getInt(11);
		t.iAddTreasure = c.getInt(12);
		t.sPrice = c.getString(13);
		t.iStatus = c.getInt(14);
		
		// The blob holds the bytes written by GiftUserBrief.writeTo in toContentValues or
		// insertGiftTranRecords, so it is decoded with the matching readFrom.
		byte[] senderBriefData = c.getBlob(15);
		JceInputStream jis = new JceInputStream(senderBriefData);
		GiftUserBrief senderBrief = new GiftUserBrief();
		senderBrief.readFrom(jis);
		t.senderBrief = senderBrief;
		
		byte[] recverBriefData = c.getBlob(16);
		jis = new JceInputStream(recverBriefData);
		GiftUserBrief recverBrief = new GiftUserBrief();
		recverBrief.readFrom(jis);
		t.recverBrief = recverBrief;
		
		t.iAddHeziTicket = c.getInt(18);
		t.sAddTreasure = c.getString(19);
		return t;
	}

	/**
	 * Builds one row for a record. Both senderBrief and recverBrief are dereferenced, so a record
	 * missing either one throws here.
	 */
	@Override
	protected ContentValues toContentValues(RSGiftRecord t) {
		ContentValues values = new ContentValues();
		values.put(TRAN_RECORD_RECORD_ID, t.lRSRecordId);
		values.put(GIFT_ID, t.lGiftId);
		values.put(GIFT_NAME, t.sGiftName);
		values.put(GIFT_ICON, t.sGiftIcon);
		values.put(GIFT_DESC, t.sGiftDesc);
		values.put(TRAN_RECORD_GIFT_COUNT, t.iGiftCount);
		values.put(TRAN_RECORD_SEND_TIME, t.iSendTime);
		values.put(TRAN_RECORD_RECV_TIME, t.iRecvTime);
		values.put(TRAN_RECORD_POSTSCRIPT, t.sPostscript);
		values.put(TRAN_RECORD_SYS_WORD, t.sSysWord);
		
		values.put(TRAN_RECORD_ADD_CLOSENESS, t.iAddCloseness);
		values.put(TRAN_RECORD_ADD_CHARM, t.iAddCharm);
		values.put(TRAN_RECORD_ADD_TREASURE, t.iAddTreasure);
		values.put(TRAN_RECORD_PRICE, t.sPrice);
		values.put(TRAN_RECORD_STATUS, t.iStatus);
		// The owner column comes from the currently logged-in client here, whereas
		// insertGiftTranRecords takes it from its yyuid argument.
		values.put(LOGIN_YYUID, ImClient.getYYuid());
		
		JceOutputStream jos = new JceOutputStream();
		GiftUserBrief senderBrief = t.senderBrief;
		senderBrief.writeTo(jos);
		values.put(TRAN_RECORD_SENDER_BRIEF, jos.toByteArray());
		// Copying the sender yyuid out of the brief gives getGiftTranRecord and
		// deleteGiftTranRecords a plain column to compare against.
		values.put(TRAN_RECORD_SENDER_YYUID, senderBrief.yyuid);
		
		JceOutputStream jos1 = new JceOutputStream();
		GiftUserBrief recverBrief = t.recverBrief;
		recverBrief.writeTo(jos1);
		values.put(TRAN_RECORD_RECVER_BRIEF, jos1.toByteArray());
		values.put(TRAN_RECORD_RECVER_YYUID, recverBrief.yyuid);
		values.put(TRAN_RECORD_ADD_HEZI_TICKET, t.iAddHeziTicket);
		values.put(TRAN_RECORD_S_ADD_TREASURE, t.sAddTreasure);
		return values;
	}
	
	/**
	 * 取某用户的商城礼物（默认100条）
	 * @param recordType EGiftRecordType
	 */
	public ArrayList<RSGiftRecord> getGiftTranRecord(long yyuid, EGiftRecordType recordType) {
		ArrayList<RSGiftRecord> giftTranRecord = new ArrayList<RSGiftRecord>();
		
		try {
			SQLiteDatabase readableDatabase = DBManager.getInstance().getDBHelper2().getReadableDatabase();
			// The filter always starts with the sender column. Received means someone other than
			// yyuid sent it; sent means yyuid is the sender. Both cases also require the row to
			// belong to login_yyuid = yyuid.
			StringBuilder selection = new StringBuilder(TRAN_RECORD_SENDER_YYUID);
			// Both placeholders take the same yyuid: the first compares the sender column and the
			// second the owner column.
			String[] selectionArgs = {String.valueOf(yyuid), String.valueOf(yyuid)};
			if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_RECV) {
				selection.append("!=? and " + LOGIN_YYUID + "=?");
			} else if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_SEND) {
				selection.append("=? and " + LOGIN_YYUID + "=?");
			}
			// Newest first by send time and capped at 100 rows. For example, 250 stored sent
			// records yield the 100 latest.
			Cursor cursor = readableDatabase.query(TB_TRAN_RECORD, TRAN_RECORD_COLOUMS, selection.toString(), selectionArgs, null, null, TRAN_RECORD_SEND_TIME+" DESC", String.valueOf(100));
			
			// moveToNext on a fresh cursor lands on the first row, so an empty result skips the
			// loop and an empty list is returned.
			if(cursor != null && cursor.moveToNext()) {
				do {
					// Repeats the position-based mapping of toRecord, so a change to the column
					// order must be made in both places.
					RSGiftRecord t = new RSGiftRecord();
					t.lRSRecordId = cursor.getLong(0);
					t.lGiftId = cursor.getLong(1);
					t.sGiftName = cursor.getString(2);
					t.sGiftIcon = cursor.getString(3);
					t.sGiftDesc = cursor.getString(4);
					t.iGiftCount = cursor.getInt(5);
					t.iSendTime = cursor.getInt(6);
					t.iRecvTime = cursor.getInt(7);
					t.sPostscript = cursor.getString(8);
					t.sSysWord = cursor.getString(9);
					t.iAddCloseness = cursor.getInt(10);
					t.iAddCharm = cursor.getInt(11);
					t.iAddTreasure = cursor.getInt(12);
					t.sPrice = cursor.getString(13);
					t.iStatus = cursor.getInt(14);
					
					byte[] senderBriefData = cursor.getBlob(15);
					JceInputStream jis = new JceInputStream(senderBriefData);
					GiftUserBrief senderBrief = new GiftUserBrief();
					senderBrief.readFrom(jis);
					t.senderBrief = senderBrief;
					
					byte[] recverBriefData = cursor.getBlob(16);
					jis = new JceInputStream(recverBriefData);
					GiftUserBrief recverBrief = new GiftUserBrief();
					recverBrief.readFrom(jis);
					t.recverBrief = recverBrief;
					
					t.iAddHeziTicket = cursor.getInt(18);
					t.sAddTreasure = cursor.getString(19);
					giftTranRecord.add(t);
					
				} while(cursor.moveToNext());
			}
			if(cursor != null) {
				cursor.close();
			}
			
		} catch(Exception e) {
			// Any failure, such as a bad blob, is printed and whatever rows were already added are
			// returned.
			e.printStackTrace();
		}
		return giftTranRecord;
	}
	
	/**
	 * 插入商城礼物
	 * @param giftTranRecord
	 */
	public synchronized void insertGiftTranRecords(long yyuid, ArrayList<RSGiftRecord> giftTranRecord) {
		// A null or empty list returns without opening the database.
		if(giftTranRecord != null && giftTranRecord.size() > 0) {
			try {
				SQLiteDatabase writableDatabase = DBManager.getInstance().getDBHelper2().getWritableDatabase();
				int SIZE = giftTranRecord.size();
				for(int i = 0; i < SIZE; i++) {
					RSGiftRecord t = giftTranRecord.get(i);
					ContentValues values = new ContentValues();
					values.put(TRAN_RECORD_RECORD_ID, t.lRSRecordId);
					values.put(GIFT_ID, t.lGiftId);
					values.put(GIFT_NAME, t.sGiftName);
					values.put(GIFT_ICON, t.sGiftIcon);
					values.put(GIFT_DESC, t.sGiftDesc);
					values.put(TRAN_RECORD_GIFT_COUNT, t.iGiftCount);
					values.put(TRAN_RECORD_SEND_TIME, t.iSendTime);
					values.put(TRAN_RECORD_RECV_TIME, t.iRecvTime);
					values.put(TRAN_RECORD_POSTSCRIPT, t.sPostscript);
					values.put(TRAN_RECORD_SYS_WORD, t.sSysWord);
					
					values.put(TRAN_RECORD_ADD_CLOSENESS, t.iAddCloseness);
					values.put(TRAN_RECORD_ADD_CHARM, t.iAddCharm);
					values.put(TRAN_RECORD_ADD_TREASURE, t.iAddTreasure);
					values.put(TRAN_RECORD_PRICE, t.sPrice);
					values.put(TRAN_RECORD_STATUS, t.iStatus);
					// Rows are stamped with the caller's yyuid as owner, which is what
					// getGiftTranRecord later matches against login_yyuid.
					values.put(LOGIN_YYUID, yyuid);
					
					JceOutputStream jos = new JceOutputStream();
					GiftUserBrief senderBrief = t.senderBrief;
					senderBrief.writeTo(jos);
					values.put(TRAN_RECORD_SENDER_BRIEF, jos.toByteArray());
					values.put(TRAN_RECORD_SENDER_YYUID, senderBrief.yyuid);
					
					JceOutputStream jos1 = new JceOutputStream();
					GiftUserBrief recverBrief = t.recverBrief;
					recverBrief.writeTo(jos1);
					values.put(TRAN_RECORD_RECVER_BRIEF, jos1.toByteArray());
					values.put(TRAN_RECORD_RECVER_YYUID, recverBrief.yyuid);
					values.put(TRAN_RECORD_ADD_HEZI_TICKET, t.iAddHeziTicket);
					values.put(TRAN_RECORD_S_ADD_TREASURE, t.sAddTreasure);
					
					// replace overwrites an existing row with the same lRecordId primary key, so
					// inserting a record again updates it rather than duplicating it. An exception
					// partway through leaves earlier rows written and skips the rest.
					long result = writableDatabase.replace(TB_TRAN_RECORD, null, values);
					DWLogPrint.debug("result: "+result);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除商城礼物
	 * @param recordType EGiftRecordType
	 */
	public void deleteGiftTranRecords(long yyuid, EGiftRecordType recordType) {
		try {
			StringBuilder whereClause = null;
			// The single argument fills the one placeholder in either branch.
			String[] whereArgs = {String.valueOf(yyuid)};
			if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_RECV) {
				whereClause = new StringBuilder(TRAN_RECORD_RECVER_YYUID);
				whereClause.append("=?");
			} else if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_SEND) {
				whereClause = new StringBuilder(TRAN_RECORD_SENDER_YYUID);
				whereClause.append("=?");
			}
			
			SQLiteDatabase writableDatabase = DBManager.getInstance().getDBHelper2().getWritableDatabase();
			// Only the receiver or sender column is matched, not login_yyuid. Received rows for
			// user 42 are therefore removed regardless of which login stored them.
			writableDatabase.delete(TB_TRAN_RECORD, whereClause == null ? null : whereClause.toString(), whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Column names shared by the schema, the column array and every read and write in this class.
	 */
	public static final String LOGIN_YYUID = "login_yyuid";
	public static final String TRAN_RECORD_RECORD_ID = "lRecordId";
	public static final String TRAN_RECORD_SENDER_YYUID = "lSenderYyuid";
	public static final String TRAN_RECORD_RECVER_YYUID = "lRecverYyuid";
	public static final String TRAN_RECORD_SEND_TIME = "iSendTime";
	public static final String TRAN_RECORD_RECV_TIME = "iRecvTime";
	public static final String TRAN_RECORD_GIFT_COUNT = "iGiftCount";
	public static final String TRAN_RECORD_POSTSCRIPT = "sPostscript";
	public static final String TRAN_RECORD_SYS_WORD = "sSysWord";
	public static final String TRAN_RECORD_ADD_CLOSENESS = "iAddCloseness";
	public static final String TRAN_RECORD_ADD_CHARM = "iAddCharm";
	public static final String TRAN_RECORD_ADD_TREASURE = "iAddTreasure";
	public static final String TRAN_RECORD_PRICE = "sPrice";
	public static final String TRAN_RECORD_STATUS = "iStatus";
	public static final String TRAN_RECORD_SENDER_BRIEF = "bSenderBrief";
	public static final String TRAN_RECORD_RECVER_BRIEF = "bRecverBrief";
	public static final String TRAN_RECORD_ADD_HEZI_TICKET = "iAddHeziTicket";
	public static final String TRAN_RECORD_S_ADD_TREASURE = "sAddTreasure";

	/**礼物ID*/
	public static final String GIFT_ID = "lGiftId";
	/**礼物名称*/
	public static final String GIFT_NAME = "sGiftName";
	/**礼物图标URL*/
	public static final String GIFT_ICON = "sGiftIcon";
	/**礼物描述*/
	public static final String GIFT_DESC = "sGiftDesc";
	
	/**
	 * Creates the table only if it is absent. lRecordId is the integer primary key, which is what
	 * makes replace act as an upsert.
	 */
	public static final String SQL_TB_TRAN_RECORD = "create table if not exists "+TB_TRAN_RECORD +" (" +
			TRAN_RECORD_RECORD_ID + " integer primary key, "+
			LOGIN_YYUID + " integer, "+
			TRAN_RECORD_SENDER_YYUID + " integer, "+
			TRAN_RECORD_RECVER_YYUID + " integer, "+
			GIFT_ID + " integer, "+
			TRAN_RECORD_SEND_TIME + " integer, "+
			TRAN_RECORD_RECV_TIME + " integer, "+
			TRAN_RECORD_GIFT_COUNT + " integer, "+
			GIFT_NAME + " text, "+
			GIFT_DESC + " text, "+
			GIFT_ICON + " text, "+
			TRAN_RECORD_POSTSCRIPT + " text, "+
			TRAN_RECORD_SYS_WORD + " text, "+
			TRAN_RECORD_PRICE + " text, "+
			TRAN_RECORD_SENDER_BRIEF + " blob, "+
			TRAN_RECORD_RECVER_BRIEF + " blob, "+
			TRAN_RECORD_ADD_CLOSENESS + " integer, "+
			TRAN_RECORD_ADD_CHARM + " integer, "+
			TRAN_RECORD_ADD_TREASURE + " integer, "+
			TRAN_RECORD_STATUS + " integer, "+
			TRAN_RECORD_ADD_HEZI_TICKET + " integer, "+
			TRAN_RECORD_S_ADD_TREASURE + " text, "+
			"e9 text, e10 text, e11 text, e12 text, e13 text, e14 text, e15 text, e16 text "+
			");";
	/**
	 * These two statements add the hezi-ticket and string-treasure columns to a table created
	 * before those columns were in the schema, since "create table if not exists" leaves an
	 * existing table unchanged.
	 */
	public static final String SQL_TB_TRAN_RECORD_ADD_IHEZITICKET = "ALTER TABLE ["+TB_TRAN_RECORD+"] ADD COLUMN [" + TRAN_RECORD_ADD_HEZI_TICKET + "] INTEGER";
	public static final String SQL_TB_TRAN_RECORD_ADD_SADDTREASURE = "ALTER TABLE ["+TB_TRAN_RECORD+"] ADD COLUMN [" + TRAN_RECORD_S_ADD_TREASURE + "] TEXT";
	
	/**
	 * Query projection whose order defines the numeric indexes read in toRecord and
	 * getGiftTranRecord. Inserting or reordering an entry shifts every later index.
	 */
	public static final String[] TRAN_RECORD_COLOUMS = {
		TRAN_RECORD_RECORD_ID,
		GIFT_ID,
		GIFT_NAME,
		GIFT_ICON,
		GIFT_DESC,
		TRAN_RECORD_GIFT_COUNT,
		TRAN_RECORD_SEND_TIME,
		TRAN_RECORD_RECV_TIME,
		TRAN_RECORD_POSTSCRIPT,
		TRAN_RECORD_SYS_WORD,
		TRAN_RECORD_ADD_CLOSENESS,
		TRAN_RECORD_ADD_CHARM,
		TRAN_RECORD_ADD_TREASURE,
		TRAN_RECORD_PRICE,
		TRAN_RECORD_STATUS,
		TRAN_RECORD_SENDER_BRIEF,
		TRAN_RECORD_RECVER_BRIEF,
		LOGIN_YYUID,
		TRAN_RECORD_ADD_HEZI_TICKET,
		TRAN_RECORD_S_ADD_TREASURE,
	};
}
