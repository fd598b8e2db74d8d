package com.bratevik.protomgr;

import java.nio.ByteBuffer;

/**
 * The one buffer that requests are marshalled into on their way to the native SDK: allocated
 * when the SDK starts, released when it stops.
 */
public class SignalByteBufferPool {

	private static final int BUFFER_SIZE = 4096;

	private static ByteBuffer sBuffer;

	public static synchronized void alloc() {
		if (sBuffer == null) {
			sBuffer = ByteBuffer.allocate(BUFFER_SIZE);
		}
	}

	public static synchronized void release() {
		sBuffer = null;
	}

	public static synchronized ByteBuffer get() {
		return sBuffer;
	}
}
