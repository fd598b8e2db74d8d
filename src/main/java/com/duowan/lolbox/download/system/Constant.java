/*
 * Holds a fixed set of string constants, each a literal written entirely as Unicode escape
 * sequences, so other code can refer to them by name. The class has no state or behaviour.
 */
package com.duowan.lolbox.download.system;

/**
 * Every field is public static final and set from a literal, so each is a compile-time constant
 * that javac copies into any class that reads it. After a value changes, those classes must be
 * recompiled, or they keep the old text.
 */
public class Constant {
	//常量消息
	public static final String MOBILE_NETWORK_CHECK_TITLE = "\u7f51\u7edc\u8fde\u63a5\u53d8\u66f4\u4e3a2G/3G\u6a21\u5f0f\uff0c\u5982\u679c\u64ad\u653e\u89c6\u9891\u5c06\u6d88\u8017\u6bd4\u8f83\u591a\u7684\u624b\u673a\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f";
	public static final String VIDEO_PLAY_ERROR = "\u52a0\u8f7d\u6570\u636e\u9047\u5230\u95ee\u9898\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
	public static final String MOBILE_NETWORK_TIPS ="\u6b63\u5728\u4f7f\u75282G/3G\u624b\u673a\u6d41\u91cf";
	public static final String VIDEO_PLAY_ERROR_CODE ="\u53d1\u751f\u9519\u8bef\uff0c\u9519\u8bef\u7801\uff1a";
	public static final String VIDEO_LOADING ="\u89c6\u9891\u52a0\u8f7d\u4e2d...";
	public static final String NETWORK_NOTGOOD_TIPS = "\u7f51\u7edc\u72b6\u51b5\u4e0d\u597d\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5";
	public static final String LOCAL_VIDEO_PLAY_TIPS = "\u60a8\u6b63\u64ad\u653e\u672c\u5730\u89c6\u9891";
	public static final String VIDEO_FAVOR_DUPLICATE_TIPS = "\u5df2\u7ecf\u6536\u85cf\u8fc7\u4e86";
	public static final String VIDEO_FAVOR_SUCCESS_TIPS = "\u6536\u85cf\u6210\u529f";
	public static final String MOBILE_MEMORY_CHECK_TITLE = "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\u63d0\u793a";
	public static final String MOBILE_MEMORY_CHECK_TIPS = "\u5982\u679c\u7ee7\u7eed\u4e0b\u8f7d\u8be5\u89c6\u9891\u53ef\u80fd\u4f1a\u5bfc\u81f4\u60a8\u624b\u673a\u7684\u5269\u4f59\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff08\u5c0f\u4e8e10%\uff09\uff0c\u662f\u5426\u7ee7\u7eed\uff1f";
	public static final String MOBILE_MEMORY_CHECK_T5TIPS = "\u5982\u679c\u7ee7\u7eed\u4e0b\u8f7d\u53ef\u80fd\u4f1a\u5bfc\u81f4\u60a8\u624b\u673a\u7684\u5269\u4f59\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u662f\u5426\u7ee7\u7eed\uff1f";
	public static final String CLEAR_VIDEO_DL_OLD_DATA = "\u7531\u4e8e\u5e94\u7528\u66f4\u65b0\uff0c\u4e4b\u524d\u4e0b\u8f7d\u7684\u89c6\u9891\u6570\u636e\u5df2\u4f5c\u5e9f\uff0c\u4e3a\u8282\u7701\u7a7a\u95f4\u73b0\u5728\u5168\u90e8\u6e05\u7406";
	public static final String CLEAR_VIDEO_DL_OLD_DATA_TIPS = "\u65e7\u89c6\u9891\u6570\u636e\u6e05\u7406\u5b8c\u6bd5";
	public static final String DLDONE_PLAY_TIPS = "\u89c6\u9891\u5df2\u4e0b\u8f7d\u5b8c\u6210\uff0c\u662f\u5426\u9a6c\u4e0a\u64ad\u653e\uff1f";
	public static final String MOBILE_NETWORK_CHECK = "\u6b63\u5728\u4f7f\u75282G/3G\u624b\u673a\u6d41\u91cf\uff0c\u662f\u5426\u786e\u5b9a\u7ee7\u7eed\uff1f";
	public static final String DL_MOBILE_NETWORK_CHECK = "\u786e\u5b9a\u4f7f\u75282G/3G\u624b\u673a\u6d41\u91cf\u4e0b\u8f7d\uff1f";

}
