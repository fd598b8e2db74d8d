// Stand-in for the account sign-in SDK's Rc4Cipher (udbopensdk): the RC4 cipher of a connection.
package com.yy.android.udbopensdk.utils;

public class Rc4Cipher {
    private final byte[] mKey;

    public Rc4Cipher(byte[] key) {
        mKey = key;
    }
}
