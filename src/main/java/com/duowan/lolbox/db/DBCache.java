/*
 * Stores typed values as rows of a key-value cache through BoxCacheDao, with one DBCache per
 * DBCacheCategory and each instance tagging its rows with that category's name. Every public write
 * funnels into creatEntity, which stamps update and expiry times in milliseconds and a numeric
 * type code, and then into the DAO's set or add. JceStruct and Serializable values are first
 * encoded to bytes and stored under the byte[] code. Every read goes through the private get,
 * which deletes a row once its expiry time has passed and then converts whatever stored type it
 * finds into the requested one, returning null when it cannot. Each async variant runs the same
 * work through YService.asyncRun and hands the result to CallbackInUI.post.
 */
package com.duowan.lolbox.db;

import com.duowan.lolbox.db.dao.BoxCacheDao;
import com.duowan.lolbox.db.entity.BoxCache;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DBAddCallback;
import com.duowan.lolbox.heziui.callback.DBGetCallback;
import com.duowan.lolbox.heziui.callback.DBSetCallback;
import com.duowan.mobile.service.YService;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold nothing but the category name, and all storage goes through the shared static
 * DAO, so any two instances for one category behave identically.
 */
public final class DBCache {
	/**
	 * Holds one instance per category behind a SoftReference, so the garbage collector may reclaim
	 * an unused instance under memory pressure and getInstance then builds a fresh one in its
	 * place.
	 */
	private static Map<DBCacheCategory, SoftReference<DBCache>> dbMap = new HashMap<DBCacheCategory, SoftReference<DBCache>>();
	/**
	 * Shared by every instance and by the static clear methods; each call passes the category
	 * explicitly, so this one DAO serves all categories.
	 */
	private static BoxCacheDao cacheDao = BoxCacheDao.getInstance();
	/**
	 * Name taken from DBCacheCategory.category; it is passed as the category argument on reads and
	 * deletes and written as the row's table name on writes.
	 */
	private String category;

	private DBCache(String category) {
		this.category = category;
	}

	public static DBCache getInstance() {
		// Shortcut that always uses the COMMON category.
		return getInstance(DBCacheCategory.COMMON);
	}

	public static DBCache getInstance(DBCacheCategory category) {
		DBCache cache;
		// The unlocked check lets the common case, a live cached instance, skip the lock; a
		// missing map entry and a cleared SoftReference both count as absent.
		if (dbMap.get(category) == null || dbMap.get(category).get() == null) {
			synchronized (dbMap) {
				// Repeated under the lock because another thread may have stored an instance
				// between the first check and taking the lock; without it a second instance would
				// be created and its put would replace the first.
				if (dbMap.get(category) == null || dbMap.get(category).get() == null) {
					cache = new DBCache(category.category);
					SoftReference<DBCache> tmp = new SoftReference<DBCache>(cache);
					dbMap.put(category, tmp);
					return cache;
				}
			}
		}
		// Reached when the first check found a live instance, or when the locked check found one
		// that another thread had just stored.
		cache = dbMap.get(category).get();
		return cache;
	}

	private int set(String key, Serializable value, int expire, int type) {
		// creatEntity returns null for a rejected key or a null value, and that case becomes -1
		// without any DAO call; otherwise the result is whatever BoxCacheDao.set reports.
		BoxCache cache = creatEntity(key, value, expire, type);
		return cache == null ? -1 : cacheDao.set(cache);
	}

	private void asyncSet(final String key, final Serializable value, final int expire, final int type,
			final DBSetCallback callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				// The entity is built inside the background task, so creatEntity's timestamps are
				// taken when the task runs, not when asyncSet was called.
				BoxCache cache = creatEntity(key, value, expire, type);
				final int i;
				i = cache == null ? -1 : cacheDao.set(cache);
				// The callback receives -1 for a rejected key or null value, otherwise the DAO's
				// result.
				CallbackInUI.post(callback, i);
			}
		});
	}

	private long add(String key, Serializable value, int expire, int type) {
		BoxCache cache = creatEntity(key, value, expire, type);
		// Same path as set, but through BoxCacheDao.add, which returns a long; -1 again marks a
		// rejected key or a null value.
		return cache == null ? -1 : cacheDao.add(cache);
	}

	private void asyncAdd(final String key, final Serializable value, final int expire, final int type,
			final DBAddCallback callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				BoxCache cache = creatEntity(key, value, expire, type);
				final long l;
				l = cache == null ? -1 : cacheDao.add(cache);
				CallbackInUI.post(callback, l);
			}
		});
	}

	private BoxCache get(String key) {
		// Expires lazily on read. A row whose expireTime is positive and earlier than the current
		// millisecond clock is deleted and reported as missing, while an expireTime of 0 never
		// expires here. Example: written with expire 60000 at time 1,000,000, the row holds
		// 1,060,000; a read at 1,060,001 deletes it and returns null, but a read at 1,060,000
		// still returns it because the comparison is strict.
		BoxCache cache = cacheDao.get(category, key);
		if (cache != null) {
			if (cache.getExpireTime() > 0 && cache.getExpireTime() < System.currentTimeMillis()) {
				cacheDao.delete(category, key);
				cache = null;
			}
		}
		return cache;
	}

	private void get(final String key, final DBGetCallback callback) {
		YService.asyncRun(new Runnable() {

			@Override
			public void run() {
				// Background form of get(String) with the same expiry check; it posts the raw
				// BoxCache, or null, to the callback.
				BoxCache cache = cacheDao.get(category, key);
				if (cache != null) {
					if (cache.getExpireTime() > 0 && cache.getExpireTime() < System.currentTimeMillis()) {
						cacheDao.delete(category, key);
						cache = null;
					}
				}
				CallbackInUI.post(callback, cache);
			}
		});
	}

	/** 将Boolean值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Boolean value, int expire) {
		// Type code 0 marks Boolean. The codes run 0 Boolean, 1 Byte, 2 byte[], 3 Double, 4 Float,
		// 5 Integer, 6 Long, 7 Short, 8 String; the readers in this class branch on the stored
		// value's runtime class, not on this code.
		return set(key, value, expire, 0);
	}

	/** 将Boolean值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Boolean value) {
		// The forms without expire pass 0, which creatEntity turns into an expireTime of 0, a row
		// that never expires.
		return set(key, value, 0);
	}

	/** 将Boolean值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Boolean value, int expire, DBSetCallback callback) {
		// Passes type code 0 and the callback to the private asyncSet, which does the whole write
		// on a YService background task.
		asyncSet(key, value, expire, 0, callback);
	}

	/** 将Boolean值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Boolean value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Byte值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Byte value, int expire) {
		// Type code 1 marks Byte values.
		return set(key, value, expire, 1);
	}

	/** 将Byte值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Byte value) {
		return set(key, value, 0);
	}

	/** 将Byte值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Byte value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 1, callback);
	}

	/** 将Byte值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Byte value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将byte[]值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, byte[] value, int expire) {
		// Type code 2 marks raw byte arrays; JceStruct and Serializable writes also arrive here
		// once they are encoded.
		return set(key, value, expire, 2);
	}

	/** 将byte[]值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, byte[] value) {
		return set(key, value, 0);
	}

	/** 将byte[]值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, byte[] value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 2, callback);
	}

	/** 将byte[]值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, byte[] value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Double值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Double value, int expire) {
		// Type code 3 marks Double values.
		return set(key, value, expire, 3);
	}

	/** 将Double值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Double value) {
		return set(key, value, 0);
	}

	/** 将Double值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Double value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 3, callback);
	}

	/** 将Double值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Double value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Float值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Float value, int expire) {
		// Type code 4 marks Float values.
		return set(key, value, expire, 4);
	}

	/** 将Float值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Float value) {
		return set(key, value, 0);
	}

	/** 将Float值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Float value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 4, callback);
	}

	/** 将Float值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Float value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Integer值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Integer value, int expire) {
		// Type code 5 marks Integer values.
		return set(key, value, expire, 5);
	}

	/** 将Integer值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Integer value) {
		return set(key, value, 0);
	}

	/** 将Integer值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Integer value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 5, callback);
	}

	/** 将Integer值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Integer value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Long值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Long value, int expire) {
		// Type code 6 marks Long values.
		return set(key, value, expire, 6);
	}

	/** 将Long值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Long value) {
		return set(key, value, 0);
	}

	/** 将Long值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Long value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 6, callback);
	}

	/** 将Long值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Long value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Short值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Short value, int expire) {
		// Type code 7 marks Short values.
		return set(key, value, expire, 7);
	}

	/** 将Short值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Short value) {
		return set(key, value, 0);
	}

	/** 将Short值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Short value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 7, callback);
	}

	/** 将Short值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Short value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将String值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, String value, int expire) {
		// Type code 8 marks String values. The String overload is more specific than the
		// Serializable one, so a String argument lands here and is stored as text rather than as
		// Java-serialized bytes.
		return set(key, value, expire, 8);
	}

	/** 将String值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, String value) {
		return set(key, value, 0);
	}

	/** 将String值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, String value, int expire, DBSetCallback callback) {
		asyncSet(key, value, expire, 8, callback);
	}

	/** 将String值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, String value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将JceStruct值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, JceStruct value) {
		return set(key, value, 0);
	}

	/** 将JceStruct值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, JceStruct value, int expire) {
		// A null key or struct is refused with -1 before any encoding, so writeTo is never called
		// on null.
		if (key == null || value == null) {
			return -1;
		}
		// The struct writes itself into a fresh JceOutputStream; getJceInputStream later wraps
		// these same bytes.
		JceOutputStream os = new JceOutputStream();
		value.writeTo(os);
		byte[] data = os.toByteArray();
		// data is a byte[], so overload resolution picks the byte[] form and the row gets type
		// code 2 instead of being Java-serialized again through the Serializable path.
		return set(key, data, expire);
	}

	/** 将JceStruct值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(final String key, final JceStruct value, final int expire, final DBSetCallback callback) {
		// Encoding also runs on the background task, so the struct's fields as they are when the
		// task runs are what gets stored.
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				int code;
				if (key == null || value == null) {
					code = -1;
				} else {
					JceOutputStream os = new JceOutputStream();
					value.writeTo(os);
					byte[] data = os.toByteArray();
					code = set(key, data, expire);
				}
				// -1 for a null key or struct, otherwise the code from the byte[] set.
				CallbackInUI.post(callback, code);
			}
		});
	}

	/** 将JceStruct值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, JceStruct value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Serializable值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Serializable value) {
		return set(key, value, 0);
	}

	/** 将Serializable值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值 */
	public int set(String key, Serializable value, int expire) {
		// Java-serializes the value into a byte array and stores it under type code 2, which
		// getObject reverses with ObjectInputStream. Any exception during serialization, such as
		// NotSerializableException for an object graph with a non-serializable member, becomes -1.
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			byte[] data = bos.toByteArray();
			// Returning from inside try still runs the finally block, so both streams are closed
			// on success as well as on failure.
			return set(key, data, expire);
		} catch (Exception e) {
			return -1;
		} finally {
			// toByteArray has already copied the bytes out, and closing a ByteArrayOutputStream
			// does not discard them; slientClose ignores any failure on close.
			slientClose(bos);
			slientClose(oos);
		}
	}

	/** 将Serializable值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(final String key, final Serializable value, final int expire, final DBSetCallback callback) {
		// Same serialization as the synchronous form, run on a background task; an IOException
		// during it gives -1.
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream bos = null;
				ObjectOutputStream oos = null;
				int code;
				try {
					bos = new ByteArrayOutputStream();
					oos = new ObjectOutputStream(bos);
					oos.writeObject(value);
					byte[] data = bos.toByteArray();
					code = set(key, data, expire);
				} catch (IOException e) {
					code = -1;
				} finally {
					slientClose(bos);
					slientClose(oos);
				}
				// Posted only after the finally block has closed both streams.
				CallbackInUI.post(callback, code);
			}
		});

	}

	/** 将Serializable值插入到数据库，具有覆盖性，如果key相同，则覆盖原有值，此方法线程安全 */
	public void asyncSet(String key, Serializable value, DBSetCallback callback) {
		asyncSet(key, value, 0, callback);
	}

	/** 将Boolean值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Boolean value, int expire) {
		// Type code 0 as for set; the result comes from BoxCacheDao.add as a long, with -1 for a
		// rejected key or null value.
		return add(key, value, expire, 0);
	}

	/** 将Boolean值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Boolean value) {
		return add(key, value, 0);
	}

	/** 将Boolean值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Boolean value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 0, callback);
	}

	/** 将Boolean值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Boolean value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将Byte值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Byte value, int expire) {
		// Type code 1, as in the Byte set.
		return add(key, value, expire, 1);
	}

	/** 将Byte值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Byte value) {
		return add(key, value, 0);
	}

	/** 将Byte值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Byte value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 1, callback);
	}

	/** 将Byte值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Byte value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将byte[]值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, byte[] value, int expire) {
		// Type code 2; JceStruct and Serializable adds also end up here once they are encoded.
		return add(key, value, expire, 2);
	}

	/** 将byte[]值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, byte[] value) {
		return add(key, value, 0);
	}

	/** 将byte[]值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, byte[] value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 2, callback);
	}

	/** 将byte[]值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, byte[] value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将Double值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Double value, int expire) {
		// Type code 3, as in the Double set.
		return add(key, value, expire, 3);
	}

	/** 将Double值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Double value) {
		return add(key, value, 0);
	}

	/** 将Double值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Double value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 3, callback);
	}

	/** 将Double值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Double value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将Float值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Float value, int expire) {
		// Type code 4, as in the Float set.
		return add(key, value, expire, 4);
	}

	/** 将Float值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Float value) {
		return add(key, value, 0);
	}

	/** 将Float值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Float value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 4, callback);
	}

	/** 将Float值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Float value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将Integer值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Integer value, int expire) {
		// Type code 5, as in the Integer set.
		return add(key, value, expire, 5);
	}

	/** 将Integer值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Integer value) {
		return add(key, value, 0);
	}

	/** 将Integer值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Integer value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 5, callback);
	}

	/** 将Integer值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Integer value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将Long值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Long value, int expire) {
		// Type code 6, as in the Long set.
		return add(key, value, expire, 6);
	}

	/** 将Long值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Long value) {
		return add(key, value, 0);
	}

	/** 将Long值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Long value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 6, callback);
	}

	/** 将Long值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Long value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将Short值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Short value, int expire) {
		// Type code 7, as in the Short set.
		return add(key, value, expire, 7);
	}

	/** 将Short值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Short value) {
		return add(key, value, 0);
	}

	/** 将Short值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Short value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 7, callback);
	}

	/** 将Short值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Short value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将String值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, String value, int expire) {
		// Type code 8; as with set, a String argument resolves here rather than to the
		// Serializable overload.
		return add(key, value, expire, 8);
	}

	/** 将String值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, String value) {
		return add(key, value, 0);
	}

	/** 将String值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, String value, int expire, DBAddCallback callback) {
		asyncAdd(key, value, expire, 8, callback);
	}

	/** 将String值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, String value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将JceStruct值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, JceStruct value) {
		return add(key, value, 0);
	}

	/** 将JceStruct值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, JceStruct value, int expire) {
		// Same null guard and Jce encoding as the JceStruct set, but the bytes go to add(String,
		// byte[], int) instead.
		if (key == null || value == null) {
			return -1;
		}
		JceOutputStream os = new JceOutputStream();
		value.writeTo(os);
		byte[] data = os.toByteArray();
		return add(key, data, expire);
	}

	/** 将JceStruct值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(final String key, final JceStruct value, final int expire, final DBAddCallback callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				long lastId;
				if (key == null || value == null) {
					lastId = -1;
				} else {
					JceOutputStream os = new JceOutputStream();
					value.writeTo(os);
					byte[] data = os.toByteArray();
					// The byte[] overload is chosen here, so the row gets type code 2.
					lastId = add(key, data, expire);
				}
				CallbackInUI.post(callback, lastId);
			}
		});
	}

	/** 将JceStruct值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, JceStruct value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	/** 将Serializable值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Serializable value) {
		return add(key, value, 0);
	}

	/** 将Serializable值插入到数据库，不具有覆盖性，如果key相同，将不进行插入 */
	public long add(String key, Serializable value, int expire) {
		// lastId is assigned only on the failure path; on success the DAO result is returned from
		// inside the try, with the finally block still closing both streams.
		long lastId;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			byte[] data = bos.toByteArray();
			return add(key, data, expire);
		} catch (IOException e) {
			// Only IOException, the checked exception ObjectOutputStream declares, is caught; the
			// trace is printed and -1 returned.
			e.printStackTrace();
			lastId = -1;
		} finally {
			slientClose(bos);
			slientClose(oos);
		}
		return lastId;
	}

	private void slientClose(InputStream is) {
		// Closes the stream if there is one and swallows any IOException from close, so cleanup
		// inside a finally block cannot replace the method's return value.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	private void slientClose(OutputStream os) {
		// Same null check and swallowed close failure as the InputStream form, for output streams.
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
			}
		}
	}

	/** 将Serializable值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(final String key, final Serializable value, final int expire, final DBAddCallback callback) {
		// Background form of the Serializable add; here any Exception during serialization gives
		// -1.
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				ByteArrayOutputStream bos = null;
				ObjectOutputStream oos = null;
				long lastId;
				try {
					bos = new ByteArrayOutputStream();
					oos = new ObjectOutputStream(bos);
					oos.writeObject(value);
					byte[] data = bos.toByteArray();
					lastId = add(key, data, expire);
				} catch (Exception e) {
					lastId = -1;
				} finally {
					slientClose(bos);
					slientClose(oos);
				}
				CallbackInUI.post(callback, lastId);
			}
		});

	}

	/** 将Serializable值插入到数据库，不具有覆盖性，如果key相同，将不进行插入，此方法线程安全 */
	public void asyncAdd(String key, Serializable value, DBAddCallback callback) {
		asyncAdd(key, value, 0, callback);
	}

	private BoxCache creatEntity(String key, Serializable value, long expire, int type) {
		// Returns null, which makes callers report -1, when cacheDao.isEmpty reports the key as
		// empty or the value is null; no other input is refused.
		BoxCache cache = null;
		if (!cacheDao.isEmpty(key) && value != null) {
			cache = new BoxCache();
			// One clock reading feeds both timestamps, so a new row's updateTime and expireTime
			// differ by exactly expire.
			long currTime = System.currentTimeMillis();

			long expireTime = 0;
			// expire is a duration in milliseconds; zero or negative leaves expireTime at 0,
			// meaning no expiry. Example: expire 30000 at now 5,000,000 gives expireTime 5,030,000
			// and updateTime 5,000,000. The int expire has widened to long on the call, so the sum
			// is computed in long arithmetic.
			if (expire > 0) {
				expireTime = currTime + expire;
			}
			cache.setExpireTime(expireTime);
			cache.setUpdateTime(currTime);

			cache.setKey(key);
			// The category name goes in as the table name; get and delete pass the same name as
			// their category argument to find the row again.
			cache.setTableName(category);
			cache.setType(type);
			cache.setValue(value);
		}
		return cache;
	}

	/**
	 * 读取返回Object对象
	 * <p/>
	 * 它支持缓存Serializable对象
	 */
	public Object getObject(String key) {
		Object o = null;
		// Only byte[] values are deserialized; a value stored as Boolean, number or String yields
		// null. Bytes that are not a Java object stream make ObjectInputStream throw inside the
		// try, which is caught and also yields null.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof byte[]) {
					byte[] tmp = (byte[]) cache.getValue();
					ByteArrayInputStream bin = new ByteArrayInputStream(tmp);
					ObjectInputStream oin = new ObjectInputStream(bin);
					o = oin.readObject();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return o;
	}

	/** 读取返回Object对象，如果不存在，或者出错则返回{@code defaultValue}值 */
	public Object getObject(String key, Object defaultValue) {
		// A missing or expired row, a non-byte value and a failed deserialization all come back as
		// defaultValue.
		Object tmp = getObject(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取返回Object对象，此方法线程安全
	 * <p/>
	 * 它支持缓存Serializable对象
	 */
	public void asyncGetObject(final String key, final DBGetCallback<Object> callback) {
		// Runs getObject on a background task; the callback receives null in every case where
		// getObject returns null.
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Object value = getObject(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取返回Object对象，如果不存在，或者出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetObject(final String key, final Object defaultValue, final DBGetCallback<Object> callback) {
		// defaultValue is applied on the background task, so the callback receives defaultValue
		// instead of null.
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Object value = getObject(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取JceInputStream对象
	 * <p/>
	 * 它支持缓存JceStruct对象，将JceStruct对象的JceOutputStream.toByteArray()的字节组先缓存，
	 * 取出时直接返回包装该字节组的JceInputStream
	 */
	public JceInputStream getJceInputStream(String key) {
		JceInputStream stream = null;
		// Any byte[] value is wrapped without checking how it was written, so rows from a raw
		// byte[] write or a Serializable write also come back as a JceInputStream; non-byte values
		// give null. The caller decodes the struct from the stream.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof byte[]) {
					byte[] tmp = (byte[]) cache.getValue();
					stream = new JceInputStream(tmp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return stream;
	}

	/** 读取JceInputStream对象，如果出错则返回{@code defaultValue}值 */
	public JceInputStream getJceInputStream(String key, JceInputStream defaultValue) {
		// A missing row, an expired row or a non-byte value gives defaultValue.
		JceInputStream tmp = getJceInputStream(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取JceInputStream对象，此方法线程安全
	 * <p/>
	 * 它支持缓存JceStruct对象，将JceStruct对象的JceOutputStream.toByteArray()的字节组先缓存，
	 * 取出时直接返回包装该字节组的JceInputStream
	 */
	public void asyncGetJceInputStream(final String key, final DBGetCallback<JceInputStream> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				JceInputStream value = getJceInputStream(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取JceInputStream对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetJceInputStream(final String key, final JceInputStream defaultValue,
			final DBGetCallback<JceInputStream> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				JceInputStream value = getJceInputStream(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取Boolean对象
	 * <p/>
	 * 它支持Boolean、byte[]、String、数字类型，因为存在类型转化，所以读取结果存在误差
	 */
	public Boolean getBoolean(String key) {
		Boolean b = null;
		// A Boolean is returned as stored; a Number is false when its doubleValue is 0 and true
		// otherwise; a byte[] or a String is false when empty and true otherwise; any other stored
		// type gives null. Examples: Integer 5 gives true, Double 0.0 gives false, and String
		// "false" gives true because only the empty string counts as false.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Boolean) {
					b = (Boolean) cache.getValue();
					return b;
				} else if (cache.getValue() instanceof Number) {
					Number num = (Number) cache.getValue();
					if (num.doubleValue() == 0) {
						b = false;
						return b;
					}
				} else if (cache.getValue() instanceof byte[]) {
					byte[] tmp = (byte[]) cache.getValue();
					if (tmp.length == 0) {
						b = false;
						return b;
					}
				} else if (cache.getValue() instanceof String) {
					if ("".equals(cache.getValue())) {
						b = false;
						return b;
					}
				} else {
					return b;
				}
				// Reached only for a non-zero number, a non-empty array or a non-empty string;
				// each false case has already returned.
				b = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/** 读取Boolean对象，如果出错则返回{@code defaultValue}值 */
	public boolean getBoolean(String key, boolean defaultValue) {
		Boolean tmp = getBoolean(key);
		// The ternary unboxes tmp only on its non-null branch, so a missing or unconvertible value
		// yields defaultValue.
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取Boolean对象，此方法线程安全
	 * <p/>
	 * 它支持Boolean、byte[]、String、数字类型，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetBoolean(final String key, final DBGetCallback<Boolean> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Boolean value = getBoolean(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取Boolean对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetBoolean(final String key, final boolean defaultValue, final DBGetCallback<Boolean> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				// With a primitive default, the value posted to the callback is never null.
				Boolean value = getBoolean(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取Byte对象
	 * <p/>
	 * 它支持byte[]、String、数字类型，因为存在类型转化，所以读取结果存在误差
	 */
	public Byte getByte(String key) {
		Byte b = null;
		// A Number narrows with byteValue and keeps its low 8 bits, so Integer 300 gives 44 and
		// Integer 200 gives -56. A byte[] gives its first element, or 0 when empty. A String is
		// parsed as a double and then narrowed, so "3.9" gives 3; text that does not parse throws
		// NumberFormatException, which is caught and gives null. A stored Boolean also gives null.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number num = (Number) cache.getValue();
					b = num.byteValue();
				} else if (cache.getValue() instanceof byte[]) {
					byte[] tmp = (byte[]) cache.getValue();
					b = tmp.length == 0 ? 0 : tmp[0];
				} else if (cache.getValue() instanceof String) {
					String tmp = (String) cache.getValue();
					Double tmp2 = Double.valueOf(tmp);
					b = tmp2 != null ? tmp2.byteValue() : null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * 读取Byte对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、String、数字类型，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetByte(final String key, final DBGetCallback<Byte> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Byte value = getByte(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取Byte对象，如果出错则返回{@code defaultValue}值 */
	public byte getByte(String key, byte defaultValue) {
		Byte tmp = getByte(key);
		// defaultValue covers every null result from getByte, including parse failures.
		return tmp == null ? defaultValue : tmp;
	}

	/** 读取Byte对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetByte(final String key, final byte defaultValue, final DBGetCallback<Byte> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Byte value = getByte(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取byte[]对象
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为byte[]
	 */
	public byte[] getBytes(String key) {
		byte[] bs = null;
		// A byte[] value is returned as the same array the entity holds, without a copy here. A
		// String is encoded with String.getBytes, which uses the platform default charset, and a
		// Number is handed to NumBytesUtil.getBytes. A stored Boolean gives null.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number tmp = (Number) cache.getValue();
					return NumBytesUtil.getBytes(tmp);
				} else if (cache.getValue() instanceof byte[]) {
					return (byte[]) cache.getValue();
				} else if (cache.getValue() instanceof String) {
					String tmp = (String) cache.getValue();
					return tmp.getBytes();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bs;
	}

	/** 读取byte[]对象，如果出错则返回{@code defaultValue}值 */
	public byte[] getBytes(String key, byte[] defaultValue) {
		byte[] tmp = getBytes(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取byte[]对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为byte[]
	 */
	public void asyncGetBytes(final String key, final DBGetCallback<byte[]> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				byte[] value = getBytes(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取byte[]对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetBytes(final String key, final byte[] defaultValue, final DBGetCallback<byte[]> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				// The callback receives defaultValue when the read yields null, and that default
				// may itself be null.
				byte[] value = getBytes(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取Double对象
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Double，因为存在类型转化，所以读取结果存在误差
	 */
	public Double getDouble(String key) {
		Double d = null;
		// Numbers widen with doubleValue; byte arrays are decoded by NumBytesUtil.getDouble;
		// strings go through Double.valueOf, so "1e3" gives 1000.0, while text that does not parse
		// is caught and gives null. A stored Boolean gives null.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number tmp = (Number) cache.getValue();
					d = tmp.doubleValue();
				} else if (cache.getValue() instanceof byte[]) {
					byte[] tmp = (byte[]) cache.getValue();
					d = NumBytesUtil.getDouble(tmp);
				} else if (cache.getValue() instanceof String) {
					String tmp = (String) cache.getValue();
					d = Double.valueOf(tmp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return d;
	}

	/** 读取Double对象，如果出错则返回{@code defaultValue}值 */
	public double getDouble(String key, double defaultValue) {
		Double tmp = getDouble(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取Double对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Double，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetDouble(final String key, final DBGetCallback<Double> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Double value = getDouble(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取Double对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetDouble(final String key, final double defaultValue, final DBGetCallback<Double> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Double value = getDouble(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取Float对象
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Float，因为存在类型转化，所以读取结果存在误差
	 */
	public Float getFloat(String key) {
		Float f = null;
		// A String is parsed as a double first and then narrowed with floatValue, so "0.1" gives
		// the float nearest 0.1; byte arrays decode through NumBytesUtil.getFloat.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number tmp = (Number) cache.getValue();
					f = tmp.floatValue();
				} else if (cache.getValue() instanceof byte[]) {
					byte[] tmp = (byte[]) cache.getValue();
					f = NumBytesUtil.getFloat(tmp);
				} else if (cache.getValue() instanceof String) {
					String tmp = (String) cache.getValue();
					Double tmp2 = Double.valueOf(tmp);
					f = tmp2 != null ? tmp2.floatValue() : null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return f;
	}

	/** 读取Float对象，如果出错则返回{@code defaultValue}值 */
	public float getFloat(String key, float defaultValue) {
		Float tmp = getFloat(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取Float对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Float，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetFloat(final String key, final DBGetCallback<Float> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Float value = getFloat(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取Float对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetFloat(final String key, final float defaultValue, final DBGetCallback<Float> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Float value = getFloat(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取Integer对象
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Integer，因为存在类型转化，所以读取结果存在误差
	 */
	public Integer getInt(String key) {
		Integer tmp = null;
		// Numbers narrow with intValue: Long 2147483648 wraps to -2147483648, and a Double
		// truncates toward zero. Strings parse as double and then truncate, so "7.8" gives 7 and
		// "-7.8" gives -7. Byte arrays decode through NumBytesUtil.getInt.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number num = (Number) cache.getValue();
					tmp = num.intValue();
				} else if (cache.getValue() instanceof byte[]) {
					byte[] bytes = (byte[]) cache.getValue();
					tmp = NumBytesUtil.getInt(bytes);
				} else if (cache.getValue() instanceof String) {
					String str = (String) cache.getValue();
					Double tmp2 = Double.valueOf(str);
					tmp = tmp2 != null ? tmp2.intValue() : null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tmp;
	}

	/** 读取Integer对象，如果出错则返回{@code defaultValue}值 */
	public int getInt(String key, int defaultValue) {
		Integer tmp = getInt(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取Integer对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Integer，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetInt(final String key, final DBGetCallback<Integer> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Integer value = getInt(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取Integer对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetInt(final String key, final int defaultValue, final DBGetCallback<Integer> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Integer value = getInt(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取Long值
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Long，因为存在类型转化，所以读取结果存在误差
	 */
	public Long getLong(String key) {
		Long tmp = null;
		// Strings are parsed as double, so digits beyond double precision are lost:
		// "9007199254740993" parses to 9007199254740992.0 and yields 9007199254740992. Any
		// exception here returns null without printing a trace.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number num = (Number) cache.getValue();
					tmp = num.longValue();
				} else if (cache.getValue() instanceof byte[]) {
					byte[] bytes = (byte[]) cache.getValue();
					tmp = NumBytesUtil.getLong(bytes);
				} else if (cache.getValue() instanceof String) {
					String str = (String) cache.getValue();
					Double tmp2 = Double.valueOf(str);
					tmp = tmp2 != null ? tmp2.longValue() : null;
				}
			} catch (Exception e) {
			}
		}
		return tmp;
	}

	/** 读取Long对象，如果出错则返回{@code defaultValue}值 */
	public long getLong(String key, long defaultValue) {
		// A missing, expired, unparsable or Boolean value gives defaultValue.
		Long tmp = getLong(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取Long对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Long，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetLong(final String key, final DBGetCallback<Long> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Long value = getLong(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取Long对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetLong(final String key, final long defaultValue, final DBGetCallback<Long> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Long value = getLong(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取Short值
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Short，因为存在类型转化，所以读取结果存在误差
	 */
	public Short getShort(String key) {
		Short tmp = null;
		// shortValue keeps only the low 16 bits, so Integer 70000 gives 4464; strings parse as
		// double and then narrow the same way. Failures return null silently.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number num = (Number) cache.getValue();
					tmp = num.shortValue();
				} else if (cache.getValue() instanceof byte[]) {
					byte[] bytes = (byte[]) cache.getValue();
					tmp = NumBytesUtil.getShort(bytes);
				} else if (cache.getValue() instanceof String) {
					String str = (String) cache.getValue();
					Double tmp2 = Double.valueOf(str);
					tmp = tmp2 != null ? tmp2.shortValue() : null;
				}
			} catch (Exception e) {
			}
		}
		return tmp;
	}

	/** 读取Short值，如果出错则返回{@code defaultValue}值 */
	public short getShort(String key, short defaultValue) {
		Short tmp = getShort(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取Short对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为Short，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetShort(final String key, final DBGetCallback<Short> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Short value = getShort(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取Short对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetShort(final String key, final short defaultValue, final DBGetCallback<Short> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Short value = getShort(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/**
	 * 读取String值
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为String，因为存在类型转化，所以读取结果存在误差
	 */
	public String getString(String key) {
		String tmp = null;
		// Numbers convert through string concatenation, which uses their toString, so Double 1
		// gives "1.0" and Long 5 gives "5". Byte arrays decode with the platform default charset.
		// A stored Boolean gives null, since only Number, byte[] and String are handled.
		BoxCache cache = get(key);
		if (cache != null && cache.getValue() != null) {
			try {
				if (cache.getValue() instanceof Number) {
					Number num = (Number) cache.getValue();
					tmp = num + "";
				} else if (cache.getValue() instanceof byte[]) {
					byte[] data = (byte[]) cache.getValue();
					tmp = new String(data);
				} else if (cache.getValue() instanceof String) {
					tmp = (String) cache.getValue();
				}
			} catch (Exception e) {
			}
		}
		return tmp;
	}

	/** 读取String对象，如果出错则返回{@code defaultValue}值 */
	public String getString(String key, String defaultValue) {
		String tmp = getString(key);
		return tmp == null ? defaultValue : tmp;
	}

	/**
	 * 读取String对象，此方法线程安全
	 * <p/>
	 * 它支持byte[]、Number类型、String类型，将其他类型转化为String，因为存在类型转化，所以读取结果存在误差
	 */
	public void asyncGetString(final String key, final DBGetCallback<String> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				// Runs getString on a background task and posts its result, which may be null.
				String value = getString(key);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 读取String对象，如果出错则返回{@code defaultValue}值，此方法线程安全 */
	public void asyncGetString(final String key, final String defaultValue, final DBGetCallback<String> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				String value = getString(key, defaultValue);
				CallbackInUI.post(callback, value);
			}
		});
	}

	/** 删除缓存 */
	public int delete(String key) {
		// Deletes by this instance's category and the key; the result is whatever the DAO returns.
		return cacheDao.delete(category, key);
	}

	/** 清空缓存 */
	public int clear() {
		// Passes only the category name to the DAO, with no key.
		return cacheDao.delete(category);
	}

	/** 清空过期缓存 */
	public int clearExpire(int expire) {
		// Forwards expire together with the category; how expire is read is decided inside
		// BoxCacheDao.
		return cacheDao.delete(category, expire);
	}

	/** 清空所有缓存 */
	public static int clearAll() {
		// Static and without a category argument, so the call is not tied to any one DBCache
		// instance.
		return cacheDao.delete();
	}

	/** 清空所有过期缓存 */
	public static int clearAllExpire(int expire) {
		return cacheDao.delete(expire);
	}

	/** 清空所有过期缓存 */
	public static int clearAllExpire() {
		// Same DAO call as clearAllExpire(int), with 0 as its argument.
		return cacheDao.delete(0);
	}

}
