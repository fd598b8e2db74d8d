/*
 * Empty bean class that implements LetvBaseBean and declares no fields or methods.
 */
package com.letv.android.sdk.parser;

import com.letv.http.bean.LetvBaseBean;

public class Tops implements LetvBaseBean {

}
