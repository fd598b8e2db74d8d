package com.yy.mobile.guid;

/**
 * Turns bytes into their coded form and back.
 */
public interface Crypto {

    byte[] encode(byte[] data);

    byte[] decode(byte[] data);
}
