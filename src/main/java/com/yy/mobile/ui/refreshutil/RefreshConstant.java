/*
 * Integer tab identifiers 1 to 4, with no other members.
 */
package com.yy.mobile.ui.refreshutil;

public class RefreshConstant {
	public static final int TAB_ONE = 1;
	public static final int TAB_TWO = 2;
	public static final int TAB_THREE = 3;
	public static final int TAB_FOUR = 4;
}
