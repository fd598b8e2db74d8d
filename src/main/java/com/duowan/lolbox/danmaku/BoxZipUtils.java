/*
 * Extracts a zip archive into a directory through CommonUtil.unZipFolder, passing its exceptions
 * to the caller.
 */
package com.duowan.lolbox.danmaku;

import com.duowan.lolbox.utils.CommonUtil;

/**
 * Unpacks the bullet-comment emoticon packs.
 */
class BoxZipUtils {

    static void UnZipFolder(String zipFile, String outDir) throws Exception {
        CommonUtil.unZipFolder(zipFile, outDir);
    }
}
