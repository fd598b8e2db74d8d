/*
 * Version constants for the build. NAME is PROJ_VER and SVN_REV joined by an underscore.
 */
package com.yy.udbauth;

public interface Version {
	/**项目主版本*/
	public static final String PROJ_VER = "2.4.6";
	public static final String SVN_REV = "1460368";
	public static final String NAME = "2.4.6_1460368";
}
