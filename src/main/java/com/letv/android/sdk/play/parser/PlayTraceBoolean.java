/*
 * Empty bean type that only marks a result as a LetvBaseBean.
 */
package com.letv.android.sdk.play.parser;

import com.letv.http.bean.LetvBaseBean;

public class PlayTraceBoolean implements LetvBaseBean {

}
