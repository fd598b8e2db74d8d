/*
 * Holds one hero change record: detail text, version and time.
 */
package com.duowan.lolbox.entity;

public class HeroChangeDataItem {
	public String detail;
	public String version;
	public long time;
}
