/*
 * Both branches start an activity from a receiver's context, which needs the new-task flag; a
 * broadcast with any other action does nothing.
 */
package com.duowan.lolbox;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Registered by LolBoxApplication for the download manager's broadcasts: a finished apk download
 * opens the installer, a click on the download's notification opens the downloads list.
 */
public class ApkInstallReceiver extends BroadcastReceiver {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // A missing extra gives -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Uri apk = downloadManager.getUriForDownloadedFile(id);
            // The installer opens only when the finished file has a URI and the apk MIME type;
            // other completed downloads are left alone.
            if (apk != null && APK_MIME_TYPE.equals(downloadManager.getMimeTypeForDownloadedFile(id))) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME_TYPE);
                // The read grant lets the installer open the download manager's content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            Intent downloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            downloads.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(downloads);
        }
    }
}
