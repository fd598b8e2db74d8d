/*
 * Keeps the app's settings as one properties file that is read whole on every lookup and rewritten
 * whole on every change. get hands out one shared instance, and each change method reads the file,
 * applies its change and saves while holding the instance lock, so two changes cannot interleave
 * and drop each other's keys.
 */
package com.duowan.bbs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The BBS app's settings, kept as a properties file in its private "config" folder.
 */
public class AppSettings {

	private static final String FILE_NAME = "config";
	private static AppSettings instance;
	private final File file;

	private AppSettings(Context context) {
		file = new File(context.getDir("config", Context.MODE_PRIVATE), FILE_NAME);
	}

	public static synchronized AppSettings get(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so the shared instance
			// does not hold on to an activity.
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized Properties getProperties() {
		Properties props = new Properties();
		// A missing file reads as no settings; a read error is only printed, and whatever loaded
		// before it is returned.
		if (!file.exists()) {
			return props;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return props;
	}

	public synchronized void setProperties(Properties values) {
		Properties props = getProperties();
		props.putAll(values);
		save(props);
	}

	public synchronized void setValue(String key, String value) {
		Properties props = getProperties();
		props.setProperty(key, value);
		save(props);
	}

	public synchronized void remove(String... keys) {
		Properties props = getProperties();
		for (String key : keys) {
			props.remove(key);
		}
		save(props);
	}

	/**
	 * Overwrites the whole file with props; a write error is only printed, so callers cannot tell
	 * that the change was lost.
	 */
	private void save(Properties props) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
