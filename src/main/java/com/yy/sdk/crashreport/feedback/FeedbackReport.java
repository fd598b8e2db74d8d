/*
 * Static entry points for sending user feedback. Each builds a FeedbackInfo for plain text, a
 * screenshot or given images, then passes it to the uploader with a callback that logs the
 * outcome. Overloads without a type send type 0. The screenshot and image variants call clearFiles
 * once a result arrives, success or not; the text-only variant never does.
 */
package com.yy.sdk.crashreport.feedback;

import android.app.Activity;
import android.util.Log;

import com.yy.sdk.crashreport.ReportUploader;

public class FeedbackReport {
    private static final String TAG = "FeedbackReport";

    public static void  submitFeedback(String content) {
        submitFeedback(0, content);
    }

    /**
     * 只提交问题和问题描述
     * @param fbType 问题类型
     * @param content 问题描述
     */
    public static void  submitFeedback(int fbType, String content) {
        final FeedbackInfo feedbackInfo = FeedbackInfo.generateFeedbackInfo(fbType, content);
        // Unlike the other two variants, this callback only logs and never calls clearFiles.
        ReportUploader.submitFeedback(feedbackInfo, new ReportUploader.Callback() {
            @Override
            public void onResult(String reqUrl, boolean result, int statusCode, String ret) {
                String tmpMsg = String.format("feedback[id = %s] report %s [status code = %s, ret = %s]", feedbackInfo.crashId,
                        result ? "success" : "failed", statusCode, ret);
                Log.i(TAG, tmpMsg);

            }
        });
    }

    public static void  submitFeedbackWithScreenshot(String content, Activity currentActivity) {
        submitFeedbackWithScreenshot(0, content, currentActivity);
    }
    /**
     * 提交问题和问题描述，并附带当前Activity的截图
     * @param fbType 问题类型
     * @param content 问题描述
     * @param currentActivity 当前Activity
     */
    public static void  submitFeedbackWithScreenshot(int fbType, String content, Activity currentActivity) {

        // The screenshot is taken here, synchronously, before the upload starts.
        final FeedbackInfo feedbackInfo = FeedbackInfo.generateFeedbackInfo(fbType, content, currentActivity);

        ReportUploader.submitFeedback(feedbackInfo, new ReportUploader.Callback() {
            @Override
            public void onResult(String reqUrl, boolean result, int statusCode, String ret) {
                String tmpMsg = String.format("feedback[id = %s] report %s [status code = %s, ret = %s]", feedbackInfo.crashId,
                        result ? "success" : "failed", statusCode, ret);
                Log.i(TAG, tmpMsg);
                // Called whatever the result, and no retry is made from here.
                feedbackInfo.clearFiles();
            }
        });
    }

    public static void  submitFeedbackWithImages(String content, String... imagePaths) {
        submitFeedbackWithImages(0, content, imagePaths);
    }
    /**
     * 提交问题和问题描述，并附带图片
     * @param fbType 问题类型
     * @param content  问题描述
     * @param imagePaths 图片地址
     */
    public static void  submitFeedbackWithImages(int fbType, String content, String... imagePaths) {
        // Bad image paths are dropped while the info is built, so a call with only bad paths sends
        // the text and logs alone.
        final FeedbackInfo feedbackInfo = FeedbackInfo.generateFeedbackInfo(fbType, content, imagePaths);
        ReportUploader.submitFeedback(feedbackInfo, new ReportUploader.Callback() {
            @Override
            public void onResult(String reqUrl, boolean result, int statusCode, String ret) {
                String tmpMsg = String.format("feedback[id = %s] report %s [status code = %s, ret = %s]", feedbackInfo.crashId,
                        result ? "success" : "failed", statusCode, ret);
                Log.i(TAG, tmpMsg);
                // Same cleanup as the screenshot variant, regardless of the result.
                feedbackInfo.clearFiles();
            }
        });
    }
}
