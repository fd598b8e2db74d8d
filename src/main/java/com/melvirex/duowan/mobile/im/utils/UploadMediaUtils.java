/*
 * Uploads one file in a single multipart POST. The URL is built from the file's MD5 and the media
 * type, the file is the form's "file" field, and the request goes through YyHttpClient, so the
 * operator proxies apply.
 */
package com.melvirex.duowan.mobile.im.utils;

import com.duowan.mobile.media.utils.Md5;
import com.duowan.mobile.utils.IMLog;
import com.melvirex.duowan.mobile.httpservice.HttpMultipartEntity;
import com.melvirex.duowan.mobile.httpservice.YyHttpClientFactory;
import com.melvirex.duowan.mobile.im.im.UploadImCommon;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

import java.nio.charset.Charset;

/**
 * Uploads a media file of the IM to the upload server of its type.
 */
public class UploadMediaUtils {

	/** Posts the file as a form; the server's answer, or null when the upload failed. */
	public static String uploadByHttp(String path, UploadImCommon.MediaType mediaType, boolean needGetIP) {
		String url = UploadImCommon.buildUploadUrl(Md5.fileMd5(path), mediaType, needGetIP);
		HttpMultipartEntity form = new HttpMultipartEntity(Charset.forName("UTF-8"));
		// If the file cannot be read, the form keeps the error and writeTo throws it while the
		// request runs; the catch below then returns null.
		form.addFileParts("file", path);
		YyHttpClientFactory.YyHttpClient client = YyHttpClientFactory.getNewClient(new BasicHttpParams());
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(form);
			HttpResponse response = client.executeWithProxy(post);
			// Any status outside 200–299 counts as a failure; for example, 304 and 404 both return
			// null.
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				IMLog.error("UploadMediaUtils", "upload %s failed: %d", path, response.getStatusLine().getStatusCode());
				return null;
			}
			return EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			IMLog.error("UploadMediaUtils", "upload %s failed: %s", path, e);
			return null;
		} finally {
			// Runs on every path, success or failure, and closes the connections of the client
			// made for this upload.
			client.getConnectionManager().shutdown();
		}
	}
}
