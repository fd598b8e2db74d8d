/*
 * Empty bean class that implements LetvBaseBean and declares no fields or methods.
 */
package com.letv.android.sdk.play;

import com.letv.http.bean.LetvBaseBean;

public class FestivalImage implements LetvBaseBean{

}
