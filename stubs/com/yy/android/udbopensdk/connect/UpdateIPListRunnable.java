// Stand-in for the account sign-in SDK's UpdateIPListRunnable (udbopensdk): refreshing the sign-in
// server's addresses; nothing is fetched.
package com.yy.android.udbopensdk.connect;

public class UpdateIPListRunnable implements Runnable {
    @Override
    public void run() {
    }
}
