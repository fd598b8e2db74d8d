/*
 * Plain holder for one media frame's data, length, type and timestamps; release does nothing.
 */
package com.norletix.video;

public class FrameNode {
	public byte[] iData;
	public int iLength;
	public int iFrameType;
	public int iEncodeType;
	public int iPts;
	public int iDts;
	
	public void release() {

	}
}
