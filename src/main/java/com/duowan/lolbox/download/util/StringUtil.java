package com.duowan.lolbox.download.util;

/**
 * The downloads' texts under the name some screens import.
 */
public class StringUtil extends com.duowan.lolbox.download.utils.StringUtils {
}
