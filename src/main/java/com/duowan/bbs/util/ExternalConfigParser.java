/*
 * Reads key=value lines from a bundled asset file and turns selected values into classes or a
 * plain string. Each lookup reopens and scans the asset from the top, and every failure yields
 * null instead of an exception.
 */
package com.duowan.bbs.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ExternalConfigParser {

	private static final String TAG = "ExternalAppConfigParser";
	private static final String CONFIG_NAME = "duowan_bbs_config";
	private static final String LOGIN_ACTIVITY = "login_activity";
	private static final String OFFER_TOKEN_SERVICE = "offer_token_service";
	private static final String PROJECT = "project";

	/**
	 * Returns everything after the first '=' on the first line that contains the key anywhere, so
	 * "project=forum" gives "forum" and a line with no '=' is returned whole; a missing key,
	 * missing asset or read error gives null.
	 */
	private String parseProperty(Context context, String property) {
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(context.getAssets().open(CONFIG_NAME)));
			String line = null;

			while (null != (line = bufferedReader.readLine())) {
				if (!line.contains(property))
					continue;

				return line.substring(line.indexOf('=') + 1);
			}

		} catch (IOException e) {
		}

		return null;
	}

	/**
	 * Null when the key is absent or the named class cannot be loaded.
	 */
	public Class parseLoginActivity(Context context) {
		Class result = null;
		try {
			String name = parseProperty(context, LOGIN_ACTIVITY);
			if (name != null)
				result = Class.forName(name);
		} catch (ClassNotFoundException e) {
		}
		return result;
	}

	/**
	 * Same lookup and null rules as parseLoginActivity, for the service key.
	 */
	public Class parseGetTokenService(Context context) {
		Class result = null;
		try {
			String name = parseProperty(context, OFFER_TOKEN_SERVICE);
			if (name != null)
				result = Class.forName(name);
		} catch (ClassNotFoundException e) {
		}
		return result;
	}

	public String parseProjectName(Context context) {
		String result = null;
		result = parseProperty(context, PROJECT);
		return result;
	}

}
