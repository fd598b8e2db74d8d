package com.garvato.core.config;

/**
 * BssCode 由 Max 与 Min 组成
 * <p>
 * 例如：mobyy-test、mobyy-im
 *
 */
public class BssCode {
	/**
	 * Inner non-static class used only as a holder of string constants for the min part.
	 */
	public class Min {
		/** 测试使用的minCode */
		public static final String test = "test";
		/** IM BssCode */
		public static final String im = "im";

		public static final String redpacket = "redpacket";
		public static final String livenotice = "livenotice";
	}

	/**
	 * Enum names are sent verbatim as the max part, so renaming a constant changes the wire code.
	 */
	public static enum Max {
		mobyy, Media,homePage,social,entlive
	}

	public BssCode() {}
}
