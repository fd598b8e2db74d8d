/*
 * WebView client for the exchange instruction page: it loads followed links in the same WebView
 * and shows the activity's loading view from page start until page finish.
 */
package com.duowan.lolbox.finance;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading view while the instruction page loads and keeps its links in the same view.
 */
class InstructionWebViewClient extends WebViewClient {
    private final FinanceExchangeInstructionActivity activity;

    InstructionWebViewClient(FinanceExchangeInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // loadingView may be null, and each toggle is skipped then.
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
