// Stand-in for the account sign-in SDK's ConnectReporter (udbopensdk): the ways connecting to the
// sign-in server fails.
package com.yy.android.udbopensdk.connect;

public class ConnectReporter {
    public enum ConnectErr {
        UNKNOWN,
        RSADECRYPTFAIL,
        PARSEKEYFAIL,
    }
}
