/*
 * Empty bean type that only marks a can-play result as a LetvBaseBean.
 */
package com.letv.android.sdk.play.bean;

import com.letv.http.bean.LetvBaseBean;

public class CanPlayResult implements LetvBaseBean {
}
