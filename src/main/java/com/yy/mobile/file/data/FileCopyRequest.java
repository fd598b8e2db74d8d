/*
 * Copies a stream, or a file opened from a path, into the config's directory plus the key, and
 * reports the saved path through parseDataToResponse. getDataFile is overridden to join the
 * directory string and key directly, so there is no storage check, no hashing and no directory
 * creation. performRequest returns null instead of throwing when there is no stream or the copy
 * fails.
 */
package com.yy.mobile.file.data;

import com.yy.mobile.file.DefaultFileResponseData;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileResponse;
import com.yy.mobile.file.FileResponseData;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 复制文件请求
 */
public class FileCopyRequest extends BaseFileDataRequest<FilePutResult> {
	
	protected int bufferSize = 1024;
	protected InputStream inputStream;
	protected File mDataFile;

	public FileCopyRequest(FileDataParam dataConfig, InputStream inputStream) {
		this.mDataConfig = dataConfig;
		this.inputStream = inputStream;
	}
	
	/**
	 * A missing file is only logged; inputStream stays null and performRequest later returns null.
	 */
	public FileCopyRequest(FileDataParam dataConfig, String originalFilePath) {
		this.mDataConfig = dataConfig;
		try {
			File originalFile = new File(originalFilePath);
			this.inputStream = new FileInputStream(originalFile);
		} catch (FileNotFoundException e) {
			MLog.error("FileRequest", "create FileInputStream fail!", e);
		}
	}

	@Override
	public String getKey() {
		return mDataConfig.getDataKey();
	}
	
	@Override
	public File getDataFile(String key) throws FileRequestException {
		return new File(mDataConfig.getDataDir() + File.separator + key);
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
		
		if (inputStream == null) {
			MLog.error("FileRequest", "FileInputStream is null!");
		} else {
			try {
				mDataFile = getDataFile(mDataConfig.getDataKey());
				BufferedInputStream bis = new BufferedInputStream(inputStream);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mDataFile));
				// The chunk size is what the stream reports as available, or bufferSize (1024
				// unless changed) when that is zero or less. For example, a 5000-byte file may be
				// copied in one 5000-byte pass.
				int available = getAvailableSize(bis);
				byte[] buffer = new byte[available];
				int readCount = 0;
				
				while ((readCount = bis.read(buffer, 0, available)) !=-1) {
					bos.write(buffer, 0, readCount);
				}
				
				bos.flush();
				bos.close();
				bis.close();
				//以key为response
				responseData = new DefaultFileResponseData(getKey().getBytes());
			} catch (IOException e) {
				MLog.error("FileRequest", "Put data file error path = " + mDataFile.getAbsolutePath(), e);
			}
		}

		return responseData;
	}

	@Override
	public String toString() {
		return "FilePutRequest{" +
				"mDataFile=" + mDataFile +
				'}';
	}
	
	private int getAvailableSize(InputStream is)
	        throws IOException {
	    if (is == null) {
	        return 0;
	    } else {
	        int available = is.available();
	        if (available <= 0) {
	            available = this.bufferSize;
	        }
	        return available;
	    }
	}
	
	/**
	 * Non-positive sizes are ignored; returns this so calls can be chained.
	 */
	public FileCopyRequest setBufferSize(int size){
		if(size>0){
			this.bufferSize = size;
		}
		return this;
	}
	
}
