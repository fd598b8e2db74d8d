/*
 * Callbacks a GenericTask reports to: start, finish with its Result, progress and cancellation,
 * plus a listener name.
 */
package com.zalsaza.bs2.task;

import com.zalsaza.bs2.Result;

public interface TaskListener {
	public void onPreExecute(GenericTask task);

	public void onPostExecute(GenericTask task, Result result);

	public void onProgressUpdate(GenericTask task, Object param);

	public void onCancelled(GenericTask task);

	public String getName();
}
