/*
 * Bean with one private type field preset to "13" and no accessors.
 */
package com.letv.android.sdk.play.bean;

import com.letv.http.bean.LetvBaseBean;

public class DDUrlsResult implements LetvBaseBean {
	private String type = "13";

}
