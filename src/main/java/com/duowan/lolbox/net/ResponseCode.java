/*
 * Outcome passed to response callbacks: network failure, failed call, or success.
 */
package com.duowan.lolbox.net;

public enum ResponseCode {
	NETWORK_ERROR, FAIL, SUCCESS;
}
