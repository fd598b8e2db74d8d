/*
 * Reads the whole file for the config's key, stored under a hashed name in the base data
 * directory, into a byte array. That array is returned as response data, which parseDataToResponse
 * wraps as a success.
 */
package com.yy.mobile.file.data;

import android.content.Context;

import com.yy.mobile.file.DefaultFileResponseData;
import com.yy.mobile.file.FileNotFoundException;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponse;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileGetRequest extends BaseFileDataRequest<byte[]> {
	private File mDataFile;

	public FileGetRequest(Context context,FileDataParam dataConfig) {
		this.mDataConfig = dataConfig;
	}

	@Override
    public String getKey() {
		return mDataConfig.getDataKey();
	}

	@Override
	public void parseDataToResponse(FileResponseData responseData) {
		// A null response leaves mResponse unchanged.
		if (responseData != null) {
			mResponse = FileResponse.success(responseData.getData());
		}
	}

	@Override
    public FileResponseData performRequest() throws FileRequestException {
		FileResponseData responseData = null;
		InputStream inputStream = null;
		try {
			mDataFile = this.getDataFile(mDataConfig.getDataKey());
			// A missing file becomes the project's FileNotFoundException, which the catch below
			// wraps in FileRequestException.
			if (!mDataFile.exists()) {
				throw new FileNotFoundException(mDataFile + " not found.");
			}
			inputStream = new BufferedInputStream(new FileInputStream(mDataFile));
			if (mDataFile != null && mDataFile.exists()) {
				// Asks for exactly the file's current length; if the file shrinks during the read,
				// streamToBytes throws.
				byte[] bytes = streamToBytes(inputStream, (int) mDataFile.length());
				responseData = new DefaultFileResponseData(bytes);
			} else {
				MLog.verbose("FileRequest", "Can't find file or not exists file=%s", mDataFile);
			}
		} catch (Exception e) {
		    throw new FileRequestException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// A failed close discards the bytes already read and makes the call return
					// null.
					return null;
				}
			}
		}

		return responseData;
	}

	@Override
    public String toString() {
		return "FileGetRequest{" + "mDataFile=" + mDataFile + '}';
	}
}
