/*
 * Static string helpers: null-aware emptiness and equality checks, grouped number formatting, a
 * sensitive-word check that shows a toast when it fails, and a long parser that falls back to a
 * default. The methods are independent and keep no state.
 */
package com.garvato.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public final class StringUtils {
    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean equal(String s1, String s2) {
        return equal(s1, s2, false);
    }

    /**
     * Two nulls are equal and exactly one null is unequal; otherwise String equals or
     * equalsIgnoreCase decides.
     */
    public static boolean equal(String s1, String s2, boolean ignoreCase) {
        if (s1 == null || s2 == null) {
            return s1 == null && s2 == null;
        } else {
            return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
        }
    }

    /**
     * A null format falls back to ",###,###", whose last group sets a grouping size of three, so
     * 1234567 becomes "1,234,567" with the default locale's separator.
     */
    public static String parseLong(String format, long value) {
        if (format == null) {
            format = ",###,###";
        }
        BigDecimal b1 = new BigDecimal(value);
        DecimalFormat f1 = new DecimalFormat(format);
        return f1.format(b1);
    }

    /**
     * 校验文字合法性
     *
     * @param context (Context)
     * @param text 内容
     * @param invalidNotice 提示字符
     * @return (boolean) 是否合法，true表示合法，否则不合法
     */
    public static boolean checkTextLegality(final Context context, final String text, final String invalidNotice) {
        // On a high-sensitivity hit it logs, shows invalidNotice as a long Toast and returns
        // false, so call it from a Looper thread, normally the main one.
        if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(text)) {
            MLog.info("ShenquUtils", "alice checkTextLegality=" + text);
            Toast.makeText(context, invalidNotice, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 转化字符串
     *
     * @param string 字符串
     * @param def 默认值
     * @return (long) 转化结果
     */
    public static long string2long(String string, long def) {
        // Any parse failure, such as null, surrounding spaces, "12a" or a value outside long
        // range, leaves def unchanged and returns it.
        try {
            def = Long.parseLong(string);
        } catch (Throwable e) {

        }
        return def;
    }
}
