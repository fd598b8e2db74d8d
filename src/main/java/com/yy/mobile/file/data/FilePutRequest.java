/*
 * Writes a byte array to the file for the config's key under the base data directory, then reports
 * the directory, key and saved file as a FilePutResult. performRequest sets mDataFile and
 * parseDataToResponse reads it, so they must run in that order. Write errors are logged, not
 * thrown, and the caller gets a null response.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.DefaultFileResponseData;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponse;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存文件请求
 */
public class FilePutRequest extends BaseFileDataRequest<FilePutResult> {

	protected File mDataFile;
	/**
	 * Written in full; a subclass may replace it before the write, as CustomDataFilePutRequest
	 * does.
	 */
	protected byte[] mData;

	public FilePutRequest(Context context, FileDataParam dataConfig, byte[] photoData) {
		this.mDataConfig = dataConfig;
		this.mData = photoData;
	}

	@Override
    public String getKey() {
		return mDataConfig.getDataKey();
	}

	@Override
	public void parseDataToResponse(FileResponseData responseData) {
		FilePutResult putResult = new FilePutResult();
		putResult.setDataDir(mDataConfig.getDataDir());
		putResult.setDataKey(mDataConfig.getDataKey());
		putResult.setSavedPath(mDataFile);

		mResponse = FileResponse.success(putResult);
	}

	@Override
    public FileResponseData performRequest() throws FileRequestException {
		FileResponseData responseData = null;
		OutputStream outputStream = null;
		try {
			mDataFile = this.getDataFile(mDataConfig.getDataKey());
			// 确保文件存在
			if (!mDataFile.exists() && !mDataFile.createNewFile()) {
				// Only logged; the FileOutputStream below still opens the path and throws if the
				// file cannot be created.
				MLog.error("FileRequest", "Create data file fail: %s", mDataFile.getAbsolutePath());
			}
			outputStream = new BufferedOutputStream( new FileOutputStream(mDataFile) );

			// A null mData makes this throw, and the catch turns that into a null response.
			outputStream.write( mData );

            //以key为response
			responseData = new DefaultFileResponseData(getKey().getBytes());
		} catch (Exception e) {
			MLog.error("FileRequest", "Put data file error path = "
					+ (mDataFile == null ? null : mDataFile.getAbsolutePath()), e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					// buffered data is written on close; a failure here means the save failed
					return null;
				}
			}
		}

		return responseData;
	}

	@Override
    public String toString() {
		return "FilePutRequest{" + "mDataFile=" + mDataFile + '}';
	}
}
