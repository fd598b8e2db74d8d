/*
 * Callback contract: an int error code plus any number of result values.
 */
package com.melvirex.duowan.mobile.service;

public interface ICallback {

	void callback(int errorCode, Object... data);

}
