// Stand-in for the account sign-in SDK's BadIPManager (udbopensdk): the addresses that failed; none
// is recorded.
package com.yy.android.udbopensdk.connect;

import java.util.ArrayList;

public class BadIPManager {
    public static void init() {
    }

    public static ArrayList<IPinfo> getIPList() {
        return new ArrayList<IPinfo>();
    }
}
