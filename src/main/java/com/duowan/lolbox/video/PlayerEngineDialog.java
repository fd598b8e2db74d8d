/*
 * Asks the user whether to install the player engine, falling back to a default Chinese title and
 * question when none is given. Pressing install gives the handler to the shared
 * ExternalPlayerManager and then starts the install, so the progress messages go to that handler.
 * Cancel has no listener and only closes the dialog.
 */
package com.duowan.lolbox.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Asks whether to install the video player engine; installing reports its progress to the handler.
 * The note, when given, is shown under the question.
 */
public class PlayerEngineDialog {

    public static void show(final Activity activity, String title, String message, String note, final Handler handler) {
        // No dialog is shown for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? "播放视频需要安装播放引擎，是否现在安装？" : message;
        if (!TextUtils.isEmpty(note)) {
            // The note goes on its own line under the question.
            text = text + "\n" + note;
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? "提示" : title)
                .setMessage(text)
                .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExternalPlayerManager manager = ExternalPlayerManager.getInstance(activity);
                        // The handler is set before installEngine so the install's messages reach
                        // this handler.
                        manager.setHandler(handler);
                        manager.installEngine();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
