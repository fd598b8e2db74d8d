package com.yy.mobile.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of UTF-8 text under the app's own key, as Base64: for secrets the app
 * keeps on the phone (saved channel passwords), so that they are not stored as plain text.
 */
public class DESUtils {

    /** The app's key (8 bytes are used). */
    static final String APP_KEY = "yylivekey";

    private static Cipher cipher(int mode, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }

    public static String encrypt(String plain) throws Exception {
        return encrypt(plain, APP_KEY);
    }

    public static String decrypt(String encrypted) throws Exception {
        return decrypt(encrypted, APP_KEY);
    }

    public static String encrypt(String plain, String key) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
    }
}
