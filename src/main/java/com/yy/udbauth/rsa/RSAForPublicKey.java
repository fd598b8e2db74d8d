/*
 * Builds an RSA public key from a string: RSAUtil.decrypt turns the string into bytes, and
 * KeyFactory parses those as an X.509-encoded key into the inherited m_oKey. Any failure,
 * including a malformed key, is rethrown wrapped in RSAException.
 */
package com.yy.udbauth.rsa;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RSAForPublicKey extends RSAAbstract {

    @Override
    public void setKey(String sKey) throws RSAException {
        byte aKey[];
        KeyFactory oKeyFactory;
        X509EncodedKeySpec oX509EncodedKeySpec;

        try {
            aKey = RSAUtil.decrypt(sKey);
            oKeyFactory = KeyFactory.getInstance("RSA");
            oX509EncodedKeySpec = new X509EncodedKeySpec(aKey);
            this.m_oKey = (RSAPublicKey)oKeyFactory.generatePublic(oX509EncodedKeySpec);
        }catch(Exception e) {
            throw new RSAException(e);
        }
    }


}
