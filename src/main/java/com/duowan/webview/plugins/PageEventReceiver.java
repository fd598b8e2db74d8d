/*
 * Receives page-event broadcasts and runs the named method with its parameter on the common web
 * view when the view's current page appears in the broadcast's comma-separated page list.
 */
package com.duowan.webview.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PageEventReceiver extends BroadcastReceiver {
    final KLCommon common;
    PageEventReceiver(KLCommon common) {
        this.common = common;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String pageArr = intent.getStringExtra("page");
        String methodStr = intent.getStringExtra("method");
        String paramStr = intent.getStringExtra("param");
        // For "a.html, b.html" with current page "b.html", the trimmed second entry matches and
        // the event runs.
        String[] page = pageArr.split(",");

        String curPage = common.mWebview.getCurPage();
        for (int i = 0; i < page.length; i++) {
            String p = page[i].trim();
            // Each matching entry runs the event, so a page listed twice runs it twice.
            if(curPage != null && curPage.equals(p))
                common.mWebview.execPageEvent(methodStr, paramStr);
        }
    }
}
