// Stand-in for the hiido statistics SDK's StatisAPI under the name its obfuscated build gives it,
// as the sign-in SDK calls it: init, a success report (with its duration) and a failure report
// (with its code and message). Reports go nowhere.
package com.yy.hiidostatis.defs;

import android.content.Context;

import com.yy.hiidostatis.api.c;
import com.yy.hiidostatis.defs.obj.Property;

public class c_2 {

    public void a(Context context, c option) {
    }

    public void a(long uid, String appaId, String type, long duration, Property property) {
    }

    public void a(long uid, String appaId, String type, String failCode, String failMsg, Property property) {
    }
}
