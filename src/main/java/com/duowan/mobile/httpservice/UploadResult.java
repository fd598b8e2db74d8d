package com.duowan.mobile.httpservice;

/**
 * The outcome of a file upload, posted as event 3 under UploadResult: the upload's key and, in
 * data, the server's reply (the file's address) when it succeeded.
 */
public class UploadResult extends HttpResultBase {
	public Object key;
}
