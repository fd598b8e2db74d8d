/*
 * Saves bytes produced by a subclass through FilePutRequest, using the raw key as the filename
 * instead of a hashed one.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.util.log.MLog;

import java.io.File;

/**
 * 自定义数据保存
 */
public abstract class CustomDataFilePutRequest extends FilePutRequest {

	public CustomDataFilePutRequest(Context context, FileDataParam dataConfig) throws FileRequestException {
		super(context, dataConfig, null);
	}

	/**
	 * getDataFile calls this, so the saved file sits at the data directory plus the key exactly as
	 * given.
	 */
	@Override
	protected File makeFilename(File rootPath, String filename) {
		File file = new File(rootPath, filename);

		return file;
	}

	/**
	 * getCustomData must fill mData before super.performRequest writes it. Any exception it throws
	 * is logged and rethrown as FileRequestException; mDataFile is still null here unless an
	 * earlier call set it.
	 */
	@Override
	public FileResponseData performRequest() throws FileRequestException {
		try {
			mData = getCustomData();
		} catch (Exception e) {
			MLog.error("FileRequest", "Put photo file error path = "
					+ (mDataFile == null ? null : mDataFile.getAbsolutePath()), e);
			throw new FileRequestException(e);
		}

		return super.performRequest();
	}

	@Override
	public String toString() {
		return "CustomDataFilePutRequest{" + "mDataFile=" + mDataFile + '}';
	}

	/**
	 * 获取自定义数据数组
	 * 
	 * @return 自定义数据数组
	 */
	public abstract byte[] getCustomData();
}
