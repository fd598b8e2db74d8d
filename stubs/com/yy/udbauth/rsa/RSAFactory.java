// Stand-in for the account sign-in SDK's RSAFactory: an RSA encoder for a public key given as hex text.
package com.yy.udbauth.rsa;

public class RSAFactory {
    public static RSAAbstract getRSAForPublicKey(String key) throws RSAException {
        RSAForPublicKey rsa = new RSAForPublicKey();
        rsa.setKey(key);
        return rsa;
    }
}
