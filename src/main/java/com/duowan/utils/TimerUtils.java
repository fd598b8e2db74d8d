/*
 * Runs repeating TimerTasks, keyed by id, on one daemon Timer created on first use. cancelAll
 * cancels that Timer and forgets every id, so the next schedule builds a new Timer.
 */
package com.duowan.utils;

import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {

	private static SparseArray mTaskMap = new SparseArray();
	private static Timer mTimer;

	private static Timer getTimer() {
		if (mTimer == null) {
			mTimer = new Timer(true);
		}
		return mTimer;
	}

	public static void schedule(int taskId, TimerTask task, long period) {
		if (mTaskMap.get(taskId) == null) {
			mTimer = getTimer();
			mTaskMap.put(taskId, task);
			mTimer.schedule(task, 0, period);
		} else {
			SystemUtils.d("mTaskMap has contain the same TimerTask.");
			// A duplicate id is not scheduled again. Instead the new task runs once,
			// synchronously, on the caller's thread.
			task.run();
		}
	}

	public static void cancelAll() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTaskMap.clear();
	}

}
