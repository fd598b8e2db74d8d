/*
 * Outcome kinds of an HTTP request: success, no content, or a failure category.
 */
package com.duowan.mobile.httpservice;

public enum HttpResultBase$Result {
	Success,
	Fail_InvalidContent,
	Fail_Exception,
	Fail_Server,
	Fail_Unknown,
	No_Content;
}
