/*
 * Shows a dialog that cannot be cancelled on its own thread with its own message loop after a
 * crash. Both buttons end by calling ActivityFinishListener.exitApp; the positive one first opens
 * a chooser that sends report as the text of a mail.
 */
package com.duowan.bbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.duowan.bbs.common.ActivityFinishListener;

/**
 * Tells the user the app failed, offers to mail the crash report, then closes the app.
 */
class CrashReporter extends Thread {

	private final Activity activity;
	private final String report;

	CrashReporter(AppException handler, Activity activity, String report) {
		this.activity = activity;
		this.report = report;
	}

	@Override
	public void run() {
		// A dialog needs a Looper on the thread that shows it, and loop below keeps this thread
		// handling the dialog's events.
		Looper.prepare();
		new AlertDialog.Builder(activity)
				.setTitle("应用错误")
				.setMessage("很抱歉，应用程序出现错误，即将退出。\n请提交错误报告，我们会尽快修复这个问题！")
				.setPositiveButton("提交报告", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mail = new Intent(Intent.ACTION_SEND);
						// The message/rfc822 type narrows the chooser to apps that send mail.
						mail.setType("message/rfc822");
						mail.putExtra(Intent.EXTRA_SUBJECT, "Android客户端 - 错误报告");
						mail.putExtra(Intent.EXTRA_TEXT, report);
						activity.startActivity(Intent.createChooser(mail, "发送错误报告"));
						ActivityFinishListener.exitApp(activity);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityFinishListener.exitApp(activity);
					}
				})
				.setCancelable(false)
				.show();
		Looper.loop();
	}
}
