/*
 * Holds one media sample: its kind, bytes, timestamp and size.
 */
package com.zalsaza.mediarecord;

public class Packet {
	public SampleType type;
	public byte[] data;
	public long pts;
	public int size;
	
}
