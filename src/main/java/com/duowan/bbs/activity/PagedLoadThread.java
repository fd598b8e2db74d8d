package com.duowan.bbs.activity;

import android.os.Handler;

import com.duowan.bbs.AppException;

/**
 * Loads one page of a list off the main thread and hands it to the list's handler: what 1 with
 * the page's data (arg1 the load mode, arg2 the pages it counts for), or -1 with the error.
 * Mode 1 is the first load, 2 a reload, 3 the next page.
 */
abstract class PagedLoadThread extends Thread {

	private final Handler handler;
	final int mode;
	final int page;

	PagedLoadThread(Handler handler, int mode, int page) {
		this.handler = handler;
		this.mode = mode;
		this.page = page;
	}

	abstract Object load() throws AppException;

	@Override
	public void run() {
		try {
			handler.obtainMessage(1, mode, mode == 3 ? 1 : page, load()).sendToTarget();
		} catch (AppException e) {
			handler.obtainMessage(-1, mode, 0, e).sendToTarget();
		}
	}
}
