// Stand-in for the hiido statistics SDK's GAIDClient: the advertising id; none here.
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;

public class GAIDClient {
    public static String getGAID(Context context) {
        return "";
    }
}
