package com.duowan.lolbox.download.utils;

/** The download utilities' name for {@link com.duowan.lolbox.utils.SigUtil}. */
public class SigUtil extends com.duowan.lolbox.utils.SigUtil {
}
