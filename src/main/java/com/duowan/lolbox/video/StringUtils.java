package com.duowan.lolbox.video;

/**
 * Text helpers of the video screens: emptiness, file sizes (K/M, 1000 per unit) and a share as percent.
 */
public class StringUtils extends com.duowan.utils.StringUtils {

    public static boolean isEmpty(String str) {
        return !isNotEmpty(str);
    }

    public static String getSizeDesc(long size) {
        if (size > Integer.MAX_VALUE) {
            return ((int) (size / 100000000L)) / 10.0f + "G";
        }
        return getSizeDesc((int) size);
    }

    /** done of total in whole percent, e.g. 1 of 3 gives "33%"; 0% when total is 0. */
    public static String getPercentDesc(long done, long total) {
        return (total <= 0 ? 0 : done * 100 / total) + "%";
    }
}
