/*
 * Resolves a web page name from a URL to an HTML file under DuowanData.getWebPath(), and reads
 * files either from the app assets or from local storage. getConfig parses the page's embedded
 * JSON config and caches it per instance for the PageTopBar held in mTopbar. buildNewIndex writes
 * a merged copy of main/androidIndex.html with the page's HTML spliced in, and reuses it while
 * both source files are unchanged. Every lookup first checks that the resolved path stays inside
 * the web directory.
 */
package com.duowan.webview;

import android.app.Activity;
import android.text.TextUtils;

import com.duowan.utils.DuowanData;
import com.duowan.utils.GlobalData;
import com.duowan.utils.MD5;
import com.duowan.utils.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class PageUtil {

	/**
	 * Read once, on the first buildNewIndex that has no cached output, and kept for the whole
	 * process.
	 */
	private static String indexHtml;
	private static String indexMd5; // index.html对应的md5

	/**
	 * Keys are page names and values are parsed configs; only configs that parsed successfully are
	 * stored.
	 */
	private HashMap mPageConfigs;
	public PageTopBar mTopbar;

	public PageUtil(Activity activity) {
		mPageConfigs = new HashMap();
		mTopbar = new PageTopBar(activity);
	}

	public static String getPage(String url) {
		if (url != null) {
			// The page value must follow the start of the string, a '!' or a '&'. For example,
			// "#!page=news-list&id=3" gives "news-list".
			Pattern p = Pattern.compile("(^|!|&)page=([^&]+)");
			Matcher m = p.matcher(url);
			if (m.find()) {
				return m.group(2);
			}
		}
		return null;
	}
	
	private static String getPagePath(String page)
	{
		// Each '-' becomes a directory level, so "news-list" maps to webPath + "news/list.html".
		String path=DuowanData.getWebPath()+page.replace("-", "/")+".html";
		return path;
	}

	// 路径是否位于web目录之内
	private static boolean isInWebPath(String path) {
		try {
			// Canonical paths resolve "..", so a page name such as "..-x" that climbs out of the
			// web directory fails the prefix test.
			String basePath = new File(DuowanData.getWebPath().replace("file://", "")).getCanonicalPath();
			String filePath = new File(path.replace("file://", "")).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/web2" from matching a base of
			// "/web".
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public JSONObject getConfig(String page) {
		JSONObject config = null;
		// 如果有缓存就直接从缓存中读取
		if (mPageConfigs.containsKey(page)) {
			config = (JSONObject) mPageConfigs.get(page);
		} else {
			String path = getPagePath(page);
			if (!isInWebPath(path)) {
				return config;
			}
			String content = readLocalFile(path);
			if (!TextUtils.isEmpty(content)) {
				// The config text cannot contain '<', because the capture stops at the first one.
				Pattern p = Pattern
						.compile("<script id=\"config\" type=\"text\\/html\">([^<]+)<\\/script>");
				Matcher m = p.matcher(content);
				if (m.find()) {
					String strConfig = m.group(1);
					try {
						config = new JSONObject(strConfig);
						mPageConfigs.put(page, config);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					SystemUtils.e("找不到配置...");
				}
			}
		}
		return config;
	}

	public static String readLocalFile(String path) {
		String content = null;

		try {
			InputStream inStream = null;
			if (path.contains("file:///android_asset/")) {
				File file = new File(path);
				String filePath = file.getCanonicalPath();
				// Captures the asset-relative path after /android_asset/, leaving out a trailing
				// "?word" query.
				Pattern p = Pattern.compile("\\/android_asset\\/([^\\.]+.\\w+)(\\?\\w+)*");
				Matcher m = p.matcher(filePath);
				if (m.find()) {
					filePath = m.group(1);
					inStream = GlobalData.app.getAssets().open(filePath);
				} else {
					SystemUtils.e("找不到资源...");
					return content;
				}
			} else {
				String filePath = path.replace("file://", "");
				int index = filePath.indexOf("?");
				// Drops any query string so that the remaining text names the file itself.
				if (index > 0) {
					filePath = filePath.substring(0, index);
				}
				File file = new File(filePath);
				inStream = new FileInputStream(file);
			}
			
			ByteArrayBuffer data = new ByteArrayBuffer(10);
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = inStream.read(buffer)) > 0) {
				data.append(buffer, 0, len);
				buffer = new byte[1024];
			}

			inStream.close();

			// Bytes are decoded as UTF-8. Any failure along the way returns null.
			content = new String(data.toByteArray(), 0, data.length(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	// 利用缓存创建新的Index:
	// 把page的内容替换进androidIndex.html
	// 缓存文件名: page_md5(index.html.md5 + page.html.md5).html
	public static String buildNewIndex(String page) {
		String indexpage = null;
		String webPath=DuowanData.getWebPath();
		if (!webPath
				.contains("file:///android_asset/")) { // 只支持本地目录的index
			String pageHtmlPath = getPagePath(page).replace("file://", "");
			if (!isInWebPath(pageHtmlPath)) {
				return indexpage;
			}
			// 文件不存在
			if (!new File(pageHtmlPath).exists()) {
				return indexpage;
			}

			String indexPath = String.format("%smain/androidIndex.html",
					webPath);
			// 检查是否有缓存,有缓存直接读取缓存
			indexMd5 = MD5.md5sum(indexPath.replace("file://", ""));
			String pageHtemlMd5 = MD5.md5sum(pageHtmlPath);
			String md5 = MD5.toMd5(indexMd5 + pageHtemlMd5);
			// Because the name hashes both files' contents, editing either file produces a new
			// name, and the stale copy is no longer found.
			String outputPath = webPath + "cacheMain/"
					+ page + "_" + md5 + ".html";
			String outputPapathFilePath=outputPath.replace("file://", "");
			if (!isInWebPath(outputPapathFilePath)) {
				return indexpage;
			}
			File file=new File(outputPapathFilePath);
			if (file.exists()) {
				return outputPath;
			}
			if (indexHtml == null) {
				indexHtml = readLocalFile(indexPath);
			}

			String pageHtml = readLocalFile(pageHtmlPath);
			// The page's HTML takes the place of the marker comment in the index template.
			String newIndexHtml = indexHtml.replace("<!-- replacement -->", pageHtml);
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				FileWriter fileWriter = new FileWriter(file);
				fileWriter.write(newIndexHtml);
				fileWriter.close();

				indexpage = outputPath;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return indexpage;
	}
}
