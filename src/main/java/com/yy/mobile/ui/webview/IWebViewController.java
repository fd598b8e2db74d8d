/*
 * Lets callers ask a web view for an HTML element's center-left point.
 */
package com.yy.mobile.ui.webview;

import android.graphics.Point;

public interface IWebViewController {
    public Point getWebViewCenterLeftPosition(String htmlElementId);
}
