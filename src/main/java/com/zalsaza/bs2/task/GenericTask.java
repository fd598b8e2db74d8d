/*
 * Runs a storage job's _doInBackground on AsyncTask's worker thread and passes each AsyncTask
 * callback to the TaskListener set on it, if any. AsyncTask delivers those callbacks on the main
 * thread, so a listener may touch the UI.
 */
package com.zalsaza.bs2.task;

import android.os.AsyncTask;

import com.zalsaza.bs2.Result;

/**
 * A storage task run on a background thread; its TaskListener, if set, follows it.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, Result> {
	protected String mTaskName = "GenericTask";
	private TaskListener mTaskListener = null;

	protected abstract Result _doInBackground(TaskParams... params);

	public void setListener(TaskListener listener) {
		mTaskListener = listener;
	}

	public String getName() {
		return mTaskName;
	}

	@Override
	protected Result doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		if (mTaskListener != null) {
			mTaskListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (mTaskListener != null) {
			mTaskListener.onPostExecute(this, result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (mTaskListener != null) {
			// Only the first published value reaches the listener; a publishProgress call without
			// values hands it null.
			mTaskListener.onProgressUpdate(this, values.length > 0 ? values[0] : null);
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute for a cancelled task, so a listener hears
		// one of the two.
		if (mTaskListener != null) {
			mTaskListener.onCancelled(this);
		}
	}
}
