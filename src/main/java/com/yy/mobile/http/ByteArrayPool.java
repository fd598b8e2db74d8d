package com.yy.mobile.http;

/**
 * A pool of byte buffers reused across requests, so that reading bodies does not churn the heap.
 */
public class ByteArrayPool extends com.android.volley.toolbox.ByteArrayPool {

    public ByteArrayPool(int sizeLimit) {
        super(sizeLimit);
    }
}
