/*
 * Keeps a process-wide registry of database handles keyed by integer id. createDatabase always
 * builds and records a new DatabaseImpl, even for an id already present. openDatabase returns the
 * first recorded handle with that id, or null. openOrCreateDatabase creates a handle only when
 * that lookup finds none.
 */
package com.bratevik.db;

import com.bratevik.db.impl.DatabaseImpl;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private static DBManager instance = null;
	private List<IDatabase> mListDB;

	private DBManager() {
		mListDB = new ArrayList<IDatabase>();
	}

	public static DBManager getInstance() {
		if (instance == null)
			instance = new DBManager();
		return instance;
	}

	public IDatabase createDatabase(int cid) {
		IDatabase idb = new DatabaseImpl(cid);
		mListDB.add(idb);
		return idb;
	}

	public IDatabase openDatabase(int cid) {
		IDatabase ret = null;
		for (IDatabase db : mListDB) {
			if (db.getDBId() == cid) {
				ret = db;
				break;
			}
		}
		return ret;
	}
	
	public IDatabase openOrCreateDatabase(int cid){
		IDatabase ret = openDatabase(cid);
		if(ret == null){
			ret = createDatabase(cid);
		}
		return ret;
	}
}
