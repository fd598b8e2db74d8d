/*
 * Exposes DataLocalSaveUtils under more names: getStoredData and load both read the file through
 * getObjsFromFile, while getAll and getList return getObjList.
 */
package com.duowan.lolbox.utils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/** DataLocalSaveUtils (a kept list of favourites) under other names. */
public class FavoriteStore<T extends Serializable> extends DataLocalSaveUtils<T> {

	public FavoriteStore(File dir, String fileName, int max, Class<?>... types) {
		super(dir, fileName, max, types);
	}

	public List<T> getStoredData() {
		return getObjsFromFile();
	}

	public List<T> load() {
		return getObjsFromFile();
	}

	public List<T> getAll() {
		return getObjList();
	}

	public List<T> getList() {
		return getObjList();
	}
}
