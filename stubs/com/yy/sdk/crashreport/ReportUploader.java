// Stand-in for the crash reporting SDK's ReportUploader: the maker's report servers are not
// reached; every upload answers failed (result false, status code 0).
package com.yy.sdk.crashreport;

public class ReportUploader {

    public interface Callback {
        void onResult(String reqUrl, boolean result, int statusCode, String ret);
    }

    public static void uploadANR(ReportInfo info, Callback callback) {
        fail(callback);
    }

    public static void reportANR(ReportInfo info, Callback callback) {
        fail(callback);
    }

    public static void submitFeedback(ReportInfo info, Callback callback) {
        fail(callback);
    }

    private static void fail(Callback callback) {
        if (callback != null) {
            callback.onResult("", false, 0, "not available");
        }
    }
}
