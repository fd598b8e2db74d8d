/*
 * Turns a URL's query string into Intent extras: parserURI splits it into decoded key/value pairs,
 * and initIntent adds them together with the whole URL as dwUrl.
 */
package com.duowan.gmplugin.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析URI参数并填充到{@link android.content.Intent}的工具
 */
public class MessageURIParser {

	/**
	 * Returns false only for a null Intent; a URL with no usable query still gives true with only
	 * dwUrl set.
	 */
	public static boolean initIntent(Context context, Intent intent, String dwUrl) {
		boolean result = false;
		if (intent != null) {
			Map<String, String> params = parserURI(dwUrl);
			intent.putExtra("dwUrl", dwUrl);
			for (Map.Entry<String, String> e : params.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
			result = true;
		}
		return result;
	}

	public static Map<String, String> parserURI(String dwUrl) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			String data = "";
			if (dwUrl != null) {
				// With no "?", indexOf gives -1 and the whole string is parsed as the query; a
				// trailing "?" leaves it empty. Example: "x?a=1&b=%20" gives a="1", b=" ".
				int paramIndex = dwUrl.indexOf("?");
				if (paramIndex < dwUrl.length() - 1) {
					data = dwUrl.substring(paramIndex + 1);
				}
			}
			if (!TextUtils.isEmpty(data)) {
				String[] arr = data.split("&");
				for (String str : arr) {
					int i = str.indexOf("=");
					String key = "";
					String value = ""; 
					// Pieces with no "=" or starting with "=" are dropped, and "k=" keeps k with
					// an empty value. A later duplicate key overwrites the earlier one; a decode
					// error stops parsing but keeps pairs already read.
					if (i > 0) {
						key = str.substring(0, i);
						if (i >= str.length() - 1) {
							value = "";
						} else {
							value = URLDecoder.decode(str.substring(i + 1, str.length()), "utf-8");
						}
						params.put(key, value);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
}
