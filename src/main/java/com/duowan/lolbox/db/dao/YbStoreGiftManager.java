/*
 * Gives callers one place to reach cached gift-store data. Gift records go either to the
 * RSGiftRecordDao table or, as whole lists, to a YBSTORE key-value DBCache. The store gift list
 * and per-user balance also live in the YBSTORE cache, while charm values use a separate
 * USER_CHARM cache. Per-user cache keys are a fixed prefix with the yyuid appended.
 */
package com.duowan.lolbox.db.dao;

import MDW.EGiftRecordType;
import MDW.GetCharmRsp;
import MDW.GiftDesc;
import MDW.RSGiftRecord;

import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;

import java.util.ArrayList;

public class YbStoreGiftManager {
	
	public static final String TB_YBSTORE = "tb_ybstore";
	public static final String TB_USER_CHARM = "tb_user_charm";
	
	private static YbStoreGiftManager ybStoreGiftMgr;
	
	private RSGiftRecordDao rSGiftRecordDao;
	private DBCache dbCache;
	
	private YbStoreGiftManager() {
		// Obtains the shared DAO and the YBSTORE cache once, so every method of this singleton
		// works against the same instances.
		rSGiftRecordDao = RSGiftRecordDao.getInstance();
		dbCache = DBCache.getInstance(DBCacheCategory.YBSTORE);
	}
	
	/**
	 * Creates the single manager on the first call and returns that same one afterwards.
	 */
	public static YbStoreGiftManager getInstance() {
		if(ybStoreGiftMgr == null) {
			ybStoreGiftMgr = new YbStoreGiftManager();
		}
		return ybStoreGiftMgr;
	}

	/**
	 * 取某用户的商城礼物（默认100条）
	 * @param recordType EGiftRecordType
	 */
	public ArrayList<RSGiftRecord> getNewGifts(long yyuid, EGiftRecordType recordType) {
		return rSGiftRecordDao.getGiftTranRecord(yyuid, recordType);
	}
	
	/**
	 * 插入商城礼物
	 * @param giftTranRecord
	 */
	public synchronized void insertNewGifts(long yyuid, ArrayList<RSGiftRecord> giftTranRecord) {
		rSGiftRecordDao.insertGiftTranRecords(yyuid, giftTranRecord);
	}
	
	public static final String LOGIN_YYUID = "login_yyuid";
	public static final String KEY_RECEIVED_GIFTS = "key_received_gifts";
	public static final String KEY_SENDED_GIFTS = "key_sended_gifts";
	/**
	 * 取某用户的商城礼物（全部）
	 * @param yyuid sender yyuid || recver yyuid
	 * @param recordType EGiftRecordType
	 */
	public ArrayList<RSGiftRecord> getGiftTranRecord(long yyuid, EGiftRecordType recordType) {
		ArrayList<RSGiftRecord> cacheList = null;
		String key = "";
		// The key combines prefix and id, e.g. received gifts for 12345 use
		// "key_received_gifts12345". The list passed to getObject is the fallback handed to the
		// cache lookup.
		if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_RECV) {
			key = KEY_RECEIVED_GIFTS +yyuid;
		} else if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_SEND) {
			key = KEY_SENDED_GIFTS+yyuid;
		}
		cacheList = (ArrayList<RSGiftRecord>)dbCache.getObject(key, new ArrayList<RSGiftRecord>());
		return cacheList;
	}
	
	/**
	 * 插入商城礼物
	 * @param giftTranRecord
	 */
	public synchronized void insertGiftTranRecords(long yyuid, ArrayList<RSGiftRecord> giftTranRecord, EGiftRecordType recordType) {
		// The whole list is stored under one key, replacing any previous list. Record types other
		// than received or sent store nothing.
		if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_RECV) {
			dbCache.set(KEY_RECEIVED_GIFTS+yyuid, giftTranRecord);
		} else if(recordType == EGiftRecordType.E_GIFTRECD_TYPE_SEND) {
			dbCache.set(KEY_SENDED_GIFTS+yyuid, giftTranRecord);
		}
	}
	
	public static final String KEY_YBSTORE_GIFT_LIST = "key_ybstore_gift_list";
	/**
	 * 取一币Store商城礼物
	 * @return ArrayList<GiftDesc>
	 */
	public ArrayList<GiftDesc> getYbStoreGiftList() {
		ArrayList<GiftDesc> storeGiftList = (ArrayList<GiftDesc>)dbCache.getObject(KEY_YBSTORE_GIFT_LIST, new ArrayList<GiftDesc>());
		return storeGiftList;
	}
	
	/**
	 * 插入一币Store商城礼物
	 * @param storeGiftList
	 */
	public synchronized void insertYbStoreGiftList(ArrayList<GiftDesc> storeGiftList) {
		dbCache.set(KEY_YBSTORE_GIFT_LIST, storeGiftList);
	}
	
	public static final String KEY_ACCOUNT_BALANCE = "key_account_balance";
	/**
	 * 取一币Store商城账户余额
	 * @return 缓存的余额，默认0
	 */
	public int getAccountBalance(long yyuid) {
		// Balances are kept per user, e.g. "key_account_balance12345", with 0 passed as the
		// fallback.
		return dbCache.getInt(KEY_ACCOUNT_BALANCE+yyuid, 0);
	}
	
	/**
	 * 插入一币Store商城账户余额
	 * @param balance
	 */
	public synchronized void insertAccountBalance(long yyuid, int balance) {
		dbCache.set(KEY_ACCOUNT_BALANCE+yyuid, balance);
	}
	
	public GetCharmRsp getUserCharm(long yyuid) {
		// Charm uses its own cache category keyed by the bare yyuid string, so it does not collide
		// with YBSTORE keys.
		DBCache dbCache = DBCache.getInstance(DBCacheCategory.USER_CHARM);
		int charms = dbCache.getInt(String.valueOf(yyuid), 0);
		GetCharmRsp charmRsp = new GetCharmRsp(charms);
		return charmRsp;
	}
	
	public synchronized void insertUserCharm(long yyuid, int charm) {
		DBCache dbCache = DBCache.getInstance(DBCacheCategory.USER_CHARM);
		dbCache.set(String.valueOf(yyuid), charm);
	}
	
	/**
	 * Deletes rows from the DAO table only; lists stored through insertGiftTranRecords in the
	 * cache are left in place.
	 */
	public void deleteNewGifts(long yyuid, EGiftRecordType recordType) {
		rSGiftRecordDao.deleteGiftTranRecords(yyuid, recordType);
	}
}
