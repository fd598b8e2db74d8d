package com.duowan.imbox.wup;

/**
 * Pool of read buffers for WUP responses (Volley's pool).
 */
public class ByteArrayPool extends com.android.volley.toolbox.ByteArrayPool {

	public ByteArrayPool(int sizeLimit) {
		super(sizeLimit);
	}
}
