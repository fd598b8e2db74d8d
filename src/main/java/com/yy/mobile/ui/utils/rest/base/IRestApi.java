/*
 * A REST API entry: an authority and path to match, plus its match code.
 */
package com.yy.mobile.ui.utils.rest.base;

import com.yy.mobile.ui.utils.rest.ApiMathCode;

public interface IRestApi<T> extends IParamRunnable<T> {
    String getAuthority();
    String getPath();
    ApiMathCode getMatchCode();
}
