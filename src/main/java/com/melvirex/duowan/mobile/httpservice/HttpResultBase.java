/*
 * Holds the outcome fields shared by every request kind. A result starts as Fail_Unknown with
 * status code 0 until a task fills it in.
 */
package com.melvirex.duowan.mobile.httpservice;

public class HttpResultBase {
	public enum Result {
		Success, Fail_InvalidContent, Fail_Exception, Fail_Server, Fail_Unknown, No_Content,
	}

	public Result mResult = Result.Fail_Unknown;
	public int mStatusCode = 0;
	public String mUrl;
	public Object mContextObject;
	public Exception mException;
}
