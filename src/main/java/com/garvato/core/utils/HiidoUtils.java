/*
 * Reports one upload attempt as a "pulllog" statistics event through IHiidoStatisticCore, treating
 * negative sizes and durations as absent.
 */
package com.garvato.core.utils;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class HiidoUtils {

    public static void sendUploadStatisticContent(long filesize, long compresscost, long uploadcost,
                                           long uploadtime, int statusCode, String sessionid) {
        MLog.debug("ShenquUtils", "tobin-SendUploadStatistic filesize = " + filesize
                + " compresscost = " + compresscost + " uploadcost = " + uploadcost
                + " uploadtimes = " + uploadtime + " statusCode = " + statusCode + " sessionid = " + sessionid);
        StatisContent statContent = new StatisContent();
        // A negative value drops the key and zero does not: compresscost -1 leaves compresscost
        // out, while 0 sends it as 0.
        if (filesize >= 0) {
            statContent.put("filesize", filesize);
        }
        if (compresscost >= 0) {
            statContent.put("compresscost", compresscost);
        }
        if (uploadcost >= 0) {
            statContent.put("uploadcost", uploadcost);
        }
        if (uploadtime >= 0) {
            statContent.put("uploadtime", uploadtime);
        }
        // retcode, uid and sid go out on every call; uid is the user id at the time of sending and
        // sid is sessionid parsed with StringUtils.safeParseLong.
        statContent.put("retcode", statusCode);
        statContent.put("uid", CoreManager.getAuthCore().getUserId());
        statContent.put("sid", StringUtils.safeParseLong(sessionid));
        CoreManager.getCore(IHiidoStatisticCore.class).sendStatisticContent("pulllog", statContent);
    }
}
