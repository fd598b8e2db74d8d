/*
 * Base for requests that map a key to one data file. getDataDir resolves and caches a directory
 * named by mDataConfig under the external storage root. getDataFile joins that directory with a
 * name hashed from the key. streamToBytes reads a known length into a buffer from the shared pool.
 * Subclasses must set mDataConfig before calling getDataDir.
 */
package com.yy.mobile.file.data;

import android.os.Build;
import android.os.Environment;

import com.yy.mobile.file.BaseFileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.NoExternalStorageException;
import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseFileDataRequest<T> extends BaseFileRequest<T> {

	public static final int DEFAULT_POOL_SIZE = 4096;

	protected static final ByteArrayPool sBytePool = new ByteArrayPool(DEFAULT_POOL_SIZE);

	/** 数据配置 */
	protected FileDataParam mDataConfig;
	protected final Object mSync = new Object();
	/** 数据默认路径(可以不用，直接根据配置来) */
	protected File mDataDir;

	/**
	 * Lazy: the first call resolves the directory and later calls return the cached File, so later
	 * changes to the config's directory have no effect. The lock stops two threads from resolving
	 * it at once.
	 */
	public File getDataDir() throws FileRequestException {
		synchronized (mSync) {
			if (mDataDir == null) {
				mDataDir = createOrGetDataDir(mDataConfig.getDataDir());
			}

			return mDataDir;
		}
	}

	/**
	 * 获取数据文件
	 */
	public File getDataFile(String key) throws FileRequestException {
		MLog.verbose("FileRequest", "Data file key=" + key);

		return makeFilename(getDataDir(), key);
	}

	/**
	 * 生成文件路径名称
	 */
	protected File makeFilename(File rootPath, String key) {
		File file = new File(rootPath, getFilenameForKey(key));

		return file;
	}

	/**
	 * read may return fewer bytes than asked, so this loops until length bytes have arrived or the
	 * stream ends. For example, a 10-byte length that yields 6 bytes and then end of stream throws
	 * "Expected 10 bytes, read 6 bytes".
	 */
	protected static byte[] streamToBytes(InputStream in, int length) throws IOException {
		byte[] bytes = sBytePool.getBuf(length);
		int count;
		int pos = 0;
		while (pos < length && ((count = in.read(bytes, pos, length - pos)) != -1)) {
			pos += count;
		}

		if (pos != length) {
			throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
		}

		return bytes;
	}

	/**
	 * Joins the hash codes of the key's two halves, so the name holds only digits and maybe minus
	 * signs. For example, "abcd" gives "ab" (3105) plus "cd" (3169), making "31053169"; "a" gives
	 * "097".
	 */
	protected String getFilenameForKey(String key) {
		int firstHalfLength = key.length() / 2;
		String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
		localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());

		return localFilename;
	}

	// ************************************************************
	// 初始化数据存储目录
	// ************************************************************
	/**
	 * 初始化数据存储目录，如果外部存储不存在或者不可用，则抛出异常 <br>
	 * {@link NoExternalStorageException} <br>
	 * 
	 * @return 数据存储目录
	 */
	public static File createOrGetDataDir(String uniqueDirName) throws NoExternalStorageException {
		boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// Throws only when storage is both unmounted and removable; unmounted built-in storage
		// still goes on.
		if (!externalStorageAvailable && isExternalStorageRemovable()) {
			/** 外部存储不存在或者不可用，则抛出异常 */
			throw new NoExternalStorageException();
		}

		final String cacheDirPath = getExternalCacheDir().getPath();

		File cacheDir = new File(cacheDirPath + File.separator + uniqueDirName);
		// An existing directory is reused; otherwise mkdirs must succeed, or the same exception as
		// for missing storage is thrown.
		if (cacheDir != null && !cacheDir.exists() && !cacheDir.mkdirs()) {
			/** create directory error */
			MLog.error("FileRequest", "Can't create data dir : %s", cacheDir.getAbsolutePath());
			throw new NoExternalStorageException();
		}

		return cacheDir;
	}

	/**
	 * Check if external storage is built-in or removable.
	 * 
	 * @return True if external storage is removable (like an SD card), false
	 *         otherwise.
	 */
	protected static boolean isExternalStorageRemovable() {
		// Older platforms lack this call, so their storage counts as removable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}

		return true;
	}

	/**
	 * Get the external storage root directory.
	 * 
	 * @return The external cache dir
	 */
	protected static File getExternalCacheDir() {
		return new File(Environment.getExternalStorageDirectory().getPath());
	}
}
