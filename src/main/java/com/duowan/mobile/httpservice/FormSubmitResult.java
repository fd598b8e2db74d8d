package com.duowan.mobile.httpservice;

/**
 * The outcome of a form submit: the result and the server's reply text.
 */
public class FormSubmitResult extends HttpResultBase {
	public String content;
}
