/*
 * A mutable HTTP result holder whose result starts as Fail_Unknown and whose retryCount starts at
 * zero.
 */
package com.duowan.mobile.httpservice;

public class HttpResultBase {
	public HttpResultBase$Result result = HttpResultBase$Result.Fail_Unknown;
	public String message;
	public Exception exception;
	public int retryCount = 0;
	public Object data;
}
