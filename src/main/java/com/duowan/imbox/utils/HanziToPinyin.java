package com.duowan.imbox.utils;

import com.yy.mobile.util.T9SearchEngine;

import java.util.Locale;

/**
 * Pinyin of names for sorting and searching friends.
 */
public class HanziToPinyin {

	/**
	 * The pinyin of the text in upper case, without spaces ("张三" gives "ZHANGSAN"); "" for null.
	 */
	public static String getPinYin(String text) {
		return T9SearchEngine.pinyinSortKeyOfHanziString2(text).toUpperCase(Locale.US);
	}
}
