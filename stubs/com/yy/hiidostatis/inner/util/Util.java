// Stand-in for the hiido statistics SDK's Util: emptiness checks.
package com.yy.hiidostatis.inner.util;

import com.yy.hiidostatis.api.StatisContent;

public class Util {
    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(StatisContent content) {
        return content == null || content.isEmpty();
    }
}
