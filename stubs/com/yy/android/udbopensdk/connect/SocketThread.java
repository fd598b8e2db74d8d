// Stand-in for the account sign-in SDK's SocketThread (udbopensdk): the connection thread's
// settings.
package com.yy.android.udbopensdk.connect;

public class SocketThread {
    public static long MAX_INTERVAL = 10000;
}
