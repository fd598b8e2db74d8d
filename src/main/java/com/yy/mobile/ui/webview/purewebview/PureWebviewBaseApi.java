/*
 * Abstract API that PureWebviewUtil.Builder looks up from CoreApiManager to build IPureWebview
 * instances from builder parameters.
 */
package com.yy.mobile.ui.webview.purewebview;

import android.content.Context;

import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

public abstract class PureWebviewBaseApi extends BaseApi {
    public abstract IPureWebview createPureWebview(Context context, PureWebviewUtil.BuilderParamter builderParamter);
}
