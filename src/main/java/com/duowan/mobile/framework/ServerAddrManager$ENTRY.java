/*
 * The preference key under which the semicolon-joined server address string is stored and read
 * back.
 */
package com.duowan.mobile.framework;

enum ServerAddrManager$ENTRY {
	NET_ADDRESS_CACHE;
}
