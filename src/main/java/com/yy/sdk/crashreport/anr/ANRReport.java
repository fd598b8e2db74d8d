/*
 * Ties ANR detection to storage and upload: each detected ANR becomes a report that is saved to a
 * database named per app id, then reported and uploaded. start() first retries the upload of every
 * saved report, then begins detection. A saved report is deleted only after an upload succeeds
 * with status 200 or 201, so failed ones are retried on the next start(). After a detection the
 * detector stays stopped until the report callback restarts it.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.yy.sdk.crashreport.ReportDB;
import com.yy.sdk.crashreport.ReportUploader;
import com.yy.sdk.crashreport.ReportUtils;

public class ANRReport {

    private static final String TAG = "ANRReport";

    private final ReportDB<ANRInfo> mANRDB;

    private final ANRDetector mANRDetector;

    public ANRReport(Context context) {
        String name = "ANRDB_" + ReportUtils.getAppId();
        mANRDB = new ReportDB<ANRInfo>(context, name);

        mANRDetector = new ANRDetector(context, new ANRDetector.ANRListener() {
            @Override
            public void onANRDetected(ActivityManager.ProcessErrorStateInfo errorStateInfo) {
                reportANR(errorStateInfo);
            }
        });
    }

    public void start() {
        Log.i(TAG, "upload all ANRs");
        // traverse existing anr reports and try to report
        // anrs that are reported should be deleted
        for (final ANRInfo anrInfo : mANRDB.getAll()) {
            uploadANR(anrInfo);
        }

        mANRDetector.start();
    }

    private void uploadANR(final ANRInfo anrInfo) {
        ReportUploader.uploadANR(anrInfo, new ReportUploader.Callback() {
            @Override
            public void onResult(String reqUrl, boolean result, int statusCode, String ret) {
                String tmpMsg = String.format("upload anr[id = %s] %s [status code = %s, ret = %s]", anrInfo.crashId,
                        result ? "success" : "failed", statusCode, ret);
                Log.i(TAG, tmpMsg);
                // Both the result flag and one of these status codes are required. Any other
                // outcome keeps the record for the next start().
                if (result && (statusCode == 201 || statusCode == 200)) {
                    mANRDB.delete(anrInfo);
                }
            }
        });
    }

    /**
     * Runs inside the detector's check, on whichever thread ran that check.
     */
    private void reportANR(ActivityManager.ProcessErrorStateInfo errorState) {
        // generate ANR info with anr and errorState file, etc
        final ANRInfo anrInfo = ANRInfo.generateANRInfo(errorState);
        // write anr info to ANRDB
        mANRDB.add(anrInfo);
        // The detector restarts only from this callback, whatever the result, so no further ANRs
        // are polled until it arrives.
        ReportUploader.reportANR(anrInfo, new ReportUploader.Callback() {
            @Override
            public void onResult(String reqUrl, boolean result, int statusCode, String ret) {
                String tmpMsg = String.format("anr report[id = %s] report %s [status code = %s, ret = %s]", anrInfo.crashId,
                        result ? "success" : "failed", statusCode, ret);
                Log.i(TAG, tmpMsg);
                // launch the detector again
                mANRDetector.start();
            }
        });
        // A separate upload of the same record. Its success, not the report above, is what removes
        // the record from the database.
        uploadANR(anrInfo);
    }

}
