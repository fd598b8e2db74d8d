/*
 * Bean for a play address, a backup address, a token and a playable flag, all null or false by
 * default.
 */
package com.letv.android.sdk.play.bean;

import com.letv.http.bean.LetvBaseBean;

public class RealPlayUrlInfo implements LetvBaseBean {
	
	/** 播放路径 */
	private String url = null;

	/** 备用播放路径 */
	private String backupUrl = null;

	/** max token */
	private String token = null;

	/** 可播放 true */
	private boolean playable = false;

}
