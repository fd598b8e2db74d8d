/*
 * Base of a decorator chain that decides whether a web view URL load is intercepted. Each client
 * may wrap another client in mClient. Subclasses check their own ClientParams rule and otherwise
 * defer to this base method, which asks the wrapped client and passes on only a definite TRUE or
 * FALSE.
 */
package com.yy.mobile.ui.webview.webviewclient;

import android.webkit.WebView;

public class CommonWebViewClient {
    public enum ClientType {
        APP(1),
        BROWSER(2),
        HOSTNOTHING(3),
        SCHEMENOTHING(4);

        private int value = 0;

        private ClientType(int value) {
            this.value = value;
        }

        /**
         * Maps 1, 2 and 3 to their constants; any other number, including 4, 0 or a negative,
         * yields SCHEMENOTHING.
         */
        public static ClientType valueOf(int value) {
            switch (value) {
                case 1:
                    return APP;
                case 2:
                    return BROWSER;
                case 3:
                    return HOSTNOTHING;
                default:
                    return SCHEMENOTHING;
            }
        }

        public int value() {
            return this.value;
        }
    }

    public enum LoadValue {
        TRUE,
        FALSE,
        NOT_CATCH,
    }

    /**
     * The next client in the chain; null ends the chain.
     */
    private CommonWebViewClient mClient;
    protected ClientParams mParams;

    public CommonWebViewClient() {

    }

    public CommonWebViewClient(CommonWebViewClient client) {
        mClient = client;
    }

    public void setDecorate(CommonWebViewClient client) {
        mClient = client;
    }

    public void setParams(ClientParams params) {
        mParams = params;
    }

    /**
     * Returns NOT_CATCH when there is no wrapped client or when the wrapped client answers
     * NOT_CATCH.
     */
    public LoadValue shouldOverrideUrlLoading(WebView view, String url) {
        LoadValue result = LoadValue.NOT_CATCH;
        if (mClient != null) {
            result = mClient.shouldOverrideUrlLoading(view, url);
            if (LoadValue.TRUE.equals(result) || LoadValue.FALSE.equals(result)) {
                return result;
            }
        }
        return LoadValue.NOT_CATCH;
    }
}
