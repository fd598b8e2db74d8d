/*
 * Writes the recorder's last crash object to a private file with Java serialization.
 */
package com.duowan.mobile.service;

import com.duowan.mobile.utils.YLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Saves the recorder's last crash in the app's files, where the next start can find it.
 */
class CrashRecordTask implements Runnable {

	static final String FILE_NAME = "last_crash";

	private final UEHRecorder recorder;

	CrashRecordTask(UEHRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		Object crash = recorder.lastCrash.get();
		if (crash == null) {
			// With no crash recorded, no file is written and any earlier one stays.
			return;
		}
		ObjectOutputStream out = null;
		try {
			// FileOutputStream replaces any earlier file, so it keeps only the latest crash. The
			// crash object must be serializable, or writeObject throws.
			out = new ObjectOutputStream(new FileOutputStream(new File(recorder.context.getFilesDir(), FILE_NAME)));
			out.writeObject(crash);
		} catch (IOException e) {
			YLog.error("UEHRecorder", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
