package com.zalsaza.bs2.ret;

import com.zalsaza.bs2.util.HttpResponse;

/**
 * Reply of a download: the bytes of the file (or of the range asked for).
 */
public class DownloadRet extends CallRet {
	public DownloadRet(HttpResponse httpResponse) {
		super(httpResponse);
	}

	public byte[] getData() {
		return httpResponse != null ? httpResponse.getRspData() : null;
	}
}
