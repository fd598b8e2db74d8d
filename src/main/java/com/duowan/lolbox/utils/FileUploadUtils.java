package com.duowan.lolbox.utils;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form fields and files as multipart/form-data and answers the reply's text, or null when
 * the post fails or the server answers other than 2xx. Blocking: the uploaders call it on their
 * own threads.
 */
public class FileUploadUtils {

	private static final OkHttpClient client = new OkHttpClient();

	public static String uploadFile(String url, Map<String, String> params, Map<String, File> files) {
		return uploadFile(url, params, files, Collections.<String, String>emptyMap());
	}

	public static String uploadFile(String url, Map<String, String> params, Map<String, File> files,
			Map<String, String> headers) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> param : params.entrySet()) {
			body.addFormDataPart(param.getKey(), param.getValue());
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			body.addFormDataPart(file.getKey(), file.getValue().getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
		}
		Request.Builder request = new Request.Builder().url(url).post(body.build());
		for (Map.Entry<String, String> header : headers.entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
		try {
			Response response = client.newCall(request.build()).execute();
			try {
				return response.isSuccessful() ? response.body().string() : null;
			} finally {
				response.close();
			}
		} catch (Exception e) {
			DWLogPrint.debug("upload to " + url + " failed: " + e);
			return null;
		}
	}
}
