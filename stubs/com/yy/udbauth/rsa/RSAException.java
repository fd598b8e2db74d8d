// Stand-in for the account sign-in SDK's RSAException.
package com.yy.udbauth.rsa;

public class RSAException extends Exception {
    public RSAException(Throwable cause) {
        super(cause);
    }
}
