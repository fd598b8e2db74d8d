/*
 * Integer download state codes; they differ from DownStatus.DOWN_TYPE, for example finish is 1
 * here and stop is 4.
 */
package com.duowan.http.net.down;

public class DownloadState {
	public static final int DL_DEFAULT  = -1;
	public static final int DL_ING  = 0;
	public static final int DL_FINISH = 1;
	public static final int DL_PAUSE = 2;
	public static final int DL_STOP = 4;
	public static final int DL_ERROR= 3;

}
