package com.duowan.lolbox.utils;

/** DWLogPrint under another name. */
public class BoxLog extends DWLogPrint {
}
