/*
 * Maps each outcome, success or error, to its callback name string.
 */
package com.duowan.cjplugin.webview;

public  enum ResultStatus {
	SUCCES("succCallback"), 
	ERROR("errorCallback");
	public String callbackName;
	ResultStatus(String name){
		this.callbackName  = name;
	}
}
