package com.duowan.imbox.wup;

/**
 * Output stream whose buffers come from a ByteArrayPool (Volley's stream).
 */
public class PoolingByteArrayOutputStream extends com.android.volley.toolbox.PoolingByteArrayOutputStream {

	public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
		super(pool, size);
	}
}
