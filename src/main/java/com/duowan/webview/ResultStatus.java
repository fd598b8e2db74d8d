/*
 * Maps success and error outcomes to the callback names held in val.
 */
package com.duowan.webview;

public enum ResultStatus {
	SUCCES("succCallback"),
	ERROR("errorCallback");
	public String val;
	ResultStatus(String val)
	{
		this.val=val;
	}
}
