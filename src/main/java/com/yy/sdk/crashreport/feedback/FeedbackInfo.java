/*
 * Assembles user feedback reports. Every overload builds a shared base: a random id, activity
 * history, encoded report data with the feedback type and text, and the user log files. Two
 * overloads then add either a screenshot of an activity or caller-supplied images. A screenshot is
 * drawn from the activity's root view into a JPEG named after the report id in the dump directory.
 */
package com.yy.sdk.crashreport.feedback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.yy.sdk.crashreport.ActivityHistory;
import com.yy.sdk.crashreport.CrashReport;
import com.yy.sdk.crashreport.ReportInfo;
import com.yy.sdk.crashreport.ReportUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedbackInfo extends ReportInfo {
    private static final String TAG = "FeedbackReport";

    public static FeedbackInfo generateFeedbackInfo (int fbType, String content) {
        return generateBaseFeedbackInfo(fbType, content);
    }

    public static FeedbackInfo generateFeedbackInfo (int fbType, String content, Activity currentActivity) {
        FeedbackInfo feedbackInfo = generateBaseFeedbackInfo(fbType, content);

        String screenshot = getScreenshot(feedbackInfo.crashId, currentActivity);
        // A null return means the view produced no bitmap, and nothing is attached.
        if (screenshot != null && screenshot.length() > 0 ) {
            feedbackInfo.fileList.add(screenshot);
        }

        return feedbackInfo;
    }

    public static FeedbackInfo generateFeedbackInfo (int fbType, String content, String... imagePaths) {
        FeedbackInfo feedbackInfo = generateBaseFeedbackInfo(fbType, content);

        for (String imagePath : imagePaths) {
            // Null paths and paths to missing files are skipped silently, so the list may hold
            // fewer images than were passed.
            if (imagePath != null && new File(imagePath).exists()) {
                feedbackInfo.fileList.add(imagePath);
            }
        }

        return feedbackInfo;
    }


    private static FeedbackInfo generateBaseFeedbackInfo(int fbType, String content) {
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.crashId = UUID.randomUUID().toString();
        feedbackInfo.history = ActivityHistory.INSTANCE.getHistory();
        // The type code and text travel only inside this encoded data, not as attached files.
        feedbackInfo.nyyData = ReportUtils.getNyyData(feedbackInfo.crashId, "FEEDBACK", System.currentTimeMillis(), content, fbType);
        feedbackInfo.fileList = new ArrayList<String>();

        // An empty path means there is no user log file, so nothing is added.
        String userLogFile = CrashReport.getUserLogFile();
        if (userLogFile.length() > 0) {
            feedbackInfo.fileList.add(userLogFile);
        }

        // Further log files come from a separate list, which may be null or empty.
        List<String> userLogs = CrashReport.getUserLogList();
        if (userLogs != null && !userLogs.isEmpty()) {
            feedbackInfo.fileList.addAll(userLogs);
        }

        return feedbackInfo;
    }

    private static String getScreenshot(String crashId, Activity currentActivity) {
        View rootView = currentActivity.findViewById(android.R.id.content).getRootView();
        // The view's own cache setting is saved so both exit paths below can restore it.
        boolean originIsDrawingCacheEnabled = rootView.isDrawingCacheEnabled();
        rootView.setDrawingCacheEnabled(true);
        // Can return null, for example before layout; no screenshot is taken then.
        Bitmap bitmap = rootView.getDrawingCache();
        if (bitmap == null) {
            rootView.setDrawingCacheEnabled(originIsDrawingCacheEnabled);
            return null;
        }

        // An id "abc" writes the dump directory followed by abc.jpg. Quality 100 is the JPEG
        // maximum.
        String screenshot = ReportUtils.getDumpDirectory() + crashId +".jpg";
        File file = new File(screenshot);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "create screenshot failed", e);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Restored whether or not the write succeeded.
        rootView.setDrawingCacheEnabled(originIsDrawingCacheEnabled);

        // The path is returned even when writing failed, so a missing or partial file may be
        // attached.
        return screenshot;
    }
}
