package com.bratevik.base;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * A marshalling buffer of the given size over pooled storage: the pool's buffer when it is big
 * enough and free, a buffer of its own otherwise. freeBuffer() gives the pooled storage back.
 */
public class MshBuffer {

	private static final Set<ByteBuffer> sPoolsInUse =
			Collections.newSetFromMap(new IdentityHashMap<ByteBuffer, Boolean>());

	private final ByteBuffer mPool;
	private ByteBuffer mBuffer;
	private boolean mFromPool;

	public MshBuffer(int len, ByteBuffer pool) {
		mPool = pool;
		if (pool != null && pool.capacity() >= len && claimPool(pool)) {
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
			synchronized (sPoolsInUse) {
				sPoolsInUse.remove(mPool);
			}
		}
		mBuffer = null;
	}

	private static boolean claimPool(ByteBuffer pool) {
		synchronized (sPoolsInUse) {
			return sPoolsInUse.add(pool);
		}
	}
}
