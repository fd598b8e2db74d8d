package com.yy.mobile.yyprotocol.core;

/**
 * Frames a request for the service channel: a 32-bit total length, the 32-bit uri, a 16-bit
 * result code (200) and then the marshalled request. endPack() fills in the length.
 */
public class Sender {

    public static final int RES_SUCCESS = 200;

    private final Pack mPack = new Pack();
    private boolean mEnded;

    public Sender(int uri, Marshallable request) {
        mPack.push(0);
        mPack.push(uri);
        mPack.push((short) RES_SUCCESS);
        if (request != null) {
            request.marshall(mPack);
        }
    }

    public void endPack() {
        mPack.replaceInt(0, mPack.size());
        mEnded = true;
    }

    public byte[] getBytes() {
        if (!mEnded) {
            endPack();
        }
        return mPack.toBytes();
    }
}
