// Stand-in for the account sign-in SDK's RsaHelper (udbopensdk): the RSA key pair of the key
// exchange.
package com.yy.android.udbopensdk.utils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

public class RsaHelper {
    private final KeyPair mKeyPair;

    private RsaHelper(KeyPair keyPair) {
        mKeyPair = keyPair;
    }

    public static RsaHelper create() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        return new RsaHelper(generator.generateKeyPair());
    }

    public boolean isValid() {
        return mKeyPair != null;
    }

    public RSAPublicKey getPublicKey() {
        return (RSAPublicKey) mKeyPair.getPublic();
    }

    public byte[] decrypt(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
