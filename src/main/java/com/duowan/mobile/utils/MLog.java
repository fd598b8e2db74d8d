package com.duowan.mobile.utils;

/**
 * The YY base layer's log (com.yy.mobile.util.log.MLog) under the SDK's package.
 */
public class MLog extends com.yy.mobile.util.log.MLog {
}
