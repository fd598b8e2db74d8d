package com.bratevik.base;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A marshalling buffer of the given size over pooled storage: the pool's buffer when it is big
 * enough and free, a buffer of its own otherwise. freeBuffer() gives the pooled storage back.
 */
public class MshBuffer {

	private final ByteBuffer mPool;
	private ByteBuffer mBuffer;
	private boolean mFromPool;

	public MshBuffer(int len, ByteBuffer pool) {
		mPool = pool;
		if (pool != null && pool.capacity() >= len) {
			synchronized (pool) {
				((Buffer) pool).clear();
				mBuffer = pool;
				mFromPool = true;
			}
		} else {
			mBuffer = ByteBuffer.allocate(len);
		}
	}

	public ByteBuffer getBuffer() {
		return mBuffer;
	}

	public void freeBuffer() {
		if (mFromPool) {
			((Buffer) mPool).clear();
			mFromPool = false;
		}
		mBuffer = null;
	}
}
