/*
 * Serializable record of one downloaded file: its name, temporary name, length, size and download
 * time.
 */
package com.duowan.lolbox.download.entity;

import java.io.Serializable;

public class DownFile implements Serializable {
	private static final long serialVersionUID = 12512L;
	public String fileName;
	public String tempFileName;
	public long length;
	
	public long size;
	
	public long dl_time;
}
