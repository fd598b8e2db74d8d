// Stand-in for the account sign-in SDK's RSAAbstract: RSA encryption with the key a subclass sets, as hex text.
package com.yy.udbauth.rsa;

import java.security.Key;

import javax.crypto.Cipher;

public abstract class RSAAbstract {
    protected Key m_oKey;

    public abstract void setKey(String sKey) throws RSAException;

    /**
     * Encrypts the text in blocks of 53 bytes (512-bit key, PKCS#1 padding) and gives hex text.
     */
    public String encode(String text) throws RSAException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, m_oKey);
            byte[] data = text.getBytes("UTF-8");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i += 53) {
                byte[] block = cipher.doFinal(data, i, Math.min(53, data.length - i));
                for (byte b : block) {
                    sb.append(String.format("%02X", b & 0xFF));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RSAException(e);
        }
    }
}
