package com.duowan.fanhe.util;

import android.util.Base64;

import com.duowan.fanhe.base.BaseApplication;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encoding of the values the server wants hidden (phone numbers, uid), keyed by DES_KEY (from the app id),
 * as Base64 text.
 */
public class Des {
    public static final byte[] DES_KEY = BaseApplication.APP_ID.getBytes();

    public static String encode(String text) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(DES_KEY);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
