/*
 * Enumerates the socket implementation kinds Nio, Java and Native.
 */
package com.duowan.mobile.connection.socket;

public enum SocketType {
	Nio,
	Java,
	Native;
}
