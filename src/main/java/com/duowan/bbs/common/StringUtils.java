package com.duowan.bbs.common;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.api.ApiClient;
import com.duowan.bbs.bean.User;

/**
 * Small string helpers of the BBS app.
 */
public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** The number in text, or 0 when it holds none. */
	public static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** True only for "true" in any case. */
	public static boolean toBoolean(String text) {
		return "true".equalsIgnoreCase(text == null ? null : text.trim());
	}

	/** The login cookie the forum gave the user: its auth and salt key. */
	public static String toCookie(User user) {
		return "auth=" + user.getAuth() + "; saltkey=" + user.getSaltKey();
	}

	public static String replaceLineBreaks(String text, String replacement) {
		return text == null ? null : text.replaceAll("\r\n|\r|\n", replacement);
	}

	/** Whether the address or name ends with extension (".jpg" ...), in any case, before any query. */
	public static boolean hasExtension(String name, String extension) {
		if (name == null) {
			return false;
		}
		int query = name.indexOf('?');
		String path = query >= 0 ? name.substring(0, query) : name;
		return path.toLowerCase().endsWith(extension.toLowerCase());
	}

	/** The forum's avatar of user uid in size "small", "middle" or "big". */
	public static String getAvatarUrl(int uid, String size) {
		return ApiClient.getHost(AppContext.getInstance()) + "uc_server/avatar.php?uid=" + uid + "&size=" + size;
	}
}
