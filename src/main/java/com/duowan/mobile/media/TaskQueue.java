package com.duowan.mobile.media;

import com.duowan.mobile.media.utils.ThreadPool;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Runs the native library's tasks: queued ones one after another on the queue's thread, executed
 * ones at once on the media thread pool; a cancelled task that has not run yet is dropped.
 */
class TaskQueue extends Thread {

	private static final class Task {
		final long id;
		final int seq;
		final int type;
		final int para1;
		final int para2;

		Task(long id, int seq, int type, int para1, int para2) {
			this.id = id;
			this.seq = seq;
			this.type = type;
			this.para1 = para1;
			this.para2 = para2;
		}
	}

	private final LinkedList<Task> mTasks = new LinkedList<Task>();

	TaskQueue() {
		super("MediaSDK-TaskQueue");
		setDaemon(true);
	}

	void put(long taskId, int seq, int type, int para1, int para2) {
		synchronized (mTasks) {
			mTasks.add(new Task(taskId, seq, type, para1, para2));
			mTasks.notify();
		}
	}

	void execute(final long taskId, final int seq, final int type, final int para1) {
		ThreadPool.asyncRun(new Runnable() {
			@Override
			public void run() {
				runTask(taskId, seq, type, para1, 0);
			}
		});
	}

	void cancel(long taskId) {
		synchronized (mTasks) {
			for (Iterator<Task> it = mTasks.iterator(); it.hasNext();) {
				if (it.next().id == taskId) {
					it.remove();
				}
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			Task task;
			synchronized (mTasks) {
				while (mTasks.isEmpty()) {
					try {
						mTasks.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				task = mTasks.removeFirst();
			}
			runTask(task.id, task.seq, task.type, task.para1, task.para2);
		}
	}

	private static native void runTask(long taskId, int seq, int type, int para1, int para2);
}
