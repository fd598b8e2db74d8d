package com.duowan.imbox.wup;

import com.duowan.imbox.wup.WupCallback.WupCode;

import java.util.concurrent.Future;

/**
 * Sends wup requests under the name the app's senders use; hands on to WupMaster.
 */
public class WupExecutor {

	/**
	 * Sends the tasks in one packet on a pool thread; the callback, if any, gets the code.
	 */
	public static Future<WupCode> executeAll(boolean callbackInUiThread, WupCallback callback, WupTask<?>... tasks) {
		return WupMaster.postPacket(callbackInUiThread, callback, tasks);
	}

	/**
	 * Sends the task on the calling thread and waits for the reply.
	 */
	public static WupCode execute(WupTask<?> task) {
		return WupMaster.postPacket(task);
	}
}
