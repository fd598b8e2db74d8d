/*
 * Creates a new PureWebview from the context and builder parameters on every call;
 * PureWebviewUtil.Builder.create() calls into it when CoreApiManager returns this implementation.
 */
package com.yy.mobile.ui.webviewutil;

import android.content.Context;

import com.yy.mobile.ui.webview.purewebview.IPureWebview;
import com.yy.mobile.ui.webview.purewebview.PureWebviewBaseApi;
import com.yy.mobile.ui.webview.purewebview.PureWebviewUtil;

public class PureWebviewApiImpl extends PureWebviewBaseApi {
    @Override
    public IPureWebview createPureWebview(Context context, PureWebviewUtil.BuilderParamter builderParamter) {
        return new PureWebview(context, builderParamter);
    }
}
