/*
 * Each call builds a new cipher from the key's UTF-8 bytes; encrypt returns unwrapped Base64 of
 * the ciphertext, and decrypt reads Base64 with DEFAULT flags and decodes the plain bytes as
 * UTF-8.
 */
package com.yy.mobile.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES (ECB, PKCS5 padding) of UTF-8 text with a key, as Base64.
 */
public class DES3Utils {

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key and throws InvalidKeyException when
        // there are fewer.
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return cipher;
    }

    public static String encrypt(String plain, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
    }
}
