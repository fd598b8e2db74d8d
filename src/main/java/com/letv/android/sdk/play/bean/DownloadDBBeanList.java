/*
 * Raw ArrayList usable wherever a LetvBaseBean is expected; its elements are untyped.
 */
package com.letv.android.sdk.play.bean;

import com.letv.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class DownloadDBBeanList extends ArrayList implements LetvBaseBean {

}
