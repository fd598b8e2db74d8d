// Stand-in for the account sign-in SDK's UdbException (udbopensdk): an error of the SDK.
package com.yy.android.udbopensdk.utils;

public class UdbException extends Exception {
    public UdbException(String msg) {
        super(msg);
    }
}
