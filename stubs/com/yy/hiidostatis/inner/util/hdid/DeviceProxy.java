// Stand-in for the hiido statistics SDK's DeviceProxy: the device type (0, unknown).
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;

public class DeviceProxy {
    public static int getType(Context context) {
        return 0;
    }
}
