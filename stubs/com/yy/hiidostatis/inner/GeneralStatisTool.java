// Stand-in for the hiido statistics SDK's GeneralStatisTool: sends reports; here nothing is sent.
package com.yy.hiidostatis.inner;

import android.content.Context;

import com.yy.hiidostatis.api.StatisContent;

public class GeneralStatisTool {
    public boolean reportCustom(Context context, String act, StatisContent content, boolean extend,
                                boolean fillCommon, boolean cacheNow, Long priority) {
        return false;
    }
}
