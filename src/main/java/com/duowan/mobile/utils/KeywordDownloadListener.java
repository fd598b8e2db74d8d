/*
 * Collects the results of two keyword downloads, one keyed high_temp_ and one low_temp_, and keeps
 * each content string. Once both have arrived, it posts a KeywordUpdateTask carrying this listener
 * and unregisters the updater's download listener from the event bus.
 */
package com.duowan.mobile.utils;

import com.duowan.mobile.httpservice.HttpResultBase$Result;
import com.duowan.mobile.httpservice.KeywordDownloadResult;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventSubscriber;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.service.Subscribe;
import com.duowan.mobile.utils.KeywordFilter.KeywordFileUpdater;

class KeywordDownloadListener extends EventSubscriber {
    /**
     * Null means this list has not been received yet; the completion check below relies on that.
     */
    String highKeyword = null;
    String lowKeyword = null;

    final KeywordFileUpdater updater;

    KeywordDownloadListener(KeywordFileUpdater updater) {
        this.updater = updater;
    }

    @Subscribe(priority = 2)
    public void onKeywordDownload(KeywordDownloadResult downloadResult) {
        // A failed download leaves both fields as they are, so the task waits until a later
        // success fills the missing one.
        if (HttpResultBase$Result.Success == downloadResult.result) {
            // Compares string contents, so a key built at run time matches as well.
            if ("high_temp_".equals(downloadResult.key)) {
                Logger.info("KEYWORD_FILTER", "query high keyword success");
                highKeyword = downloadResult.content;
                // Null content becomes an empty string, so a successful but empty download still
                // counts as received.
                if (highKeyword == null) 
                    highKeyword = "";
            } else if ("low_temp_".equals(downloadResult.key)) {
                Logger.info("KEYWORD_FILTER", "query low keyword success");
                lowKeyword = downloadResult.content;
                if (lowKeyword == null) 
                    lowKeyword = "";
            }
            if (highKeyword != null && lowKeyword != null) {
                ServiceRegistry.post(new KeywordUpdateTask(this));
                EventBus.unregister(updater.downloadListener);
            }
        }
    }

}
