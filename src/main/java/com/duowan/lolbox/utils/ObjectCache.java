/*
 * Lets callers load, add to, remove from and save a kept list of Serializable objects under
 * shorter names; each method hands straight to its DataLocalSaveUtils counterpart.
 */
package com.duowan.lolbox.utils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/** DataLocalSaveUtils (a kept list of objects) under other names. */
public class ObjectCache<T extends Serializable> extends DataLocalSaveUtils<T> {

	public ObjectCache(File dir, String fileName, int max, Class<?>... types) {
		super(dir, fileName, max, types);
	}

	public List<T> load() {
		return getObjsFromFile();
	}

	public void add(T item) {
		addObj(item);
	}

	public void remove(T item) {
		removeObj(item);
	}

	public void save() {
		saveObjs();
	}
}
