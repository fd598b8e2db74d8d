package com.privonix.smartdns.nio;

import java.nio.ByteBuffer;

/**
 * What a link of NetMgr reports: data received, its timer, connection and disconnection, and an
 * accepted link (listening links only).
 */
public interface INetLinkHandler {

	void onData(ByteBuffer buffer);

	void onTimer(int magic);

	void onDisconnected();

	void onConnected(int nResult);

	INetLinkHandler onAccept();
}
