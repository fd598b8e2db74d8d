package com.duowan.mobile.im.im;

import com.duowan.mobile.httpservice.FormRequest;
import com.duowan.mobile.httpservice.UploadResult;
import com.duowan.mobile.httpservice.YyHttpRequestWrapper$FormEntry;
import com.duowan.mobile.httpservice.YyHttpRequestWrapper$FormEntry$Type;
import com.duowan.mobile.im.model.MessageInfo;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.utils.ThreadPoolFactory;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads the pictures and voices of outgoing IM messages, one task per file keyed by its local
 * path, to the upload host UploadImCommon picks for it; the results come back through the event
 * bus (see UploadRichMessageManager$1).
 */
public class UploadRichMessageManager {
	private static final int RETRY_COUNT = 2;

	final Map<Object, UploadTask> tasks = new ConcurrentHashMap<Object, UploadTask>();
	final Uploader uploader = new Uploader();

	public UploadRichMessageManager() {
		EventBus.register(UploadResult.class, new UploadRichMessageManager$1(this));
	}

	public void upload(MessageInfo message, String path, UploadImCommon$MediaType type) {
		UploadRequest request = new UploadRequest(path, UploadImCommon.buildUploadUrl(path, type, true));
		tasks.put(path, new UploadTask(request, message, RETRY_COUNT));
		uploader.upload(request);
	}

	static final class UploadRequest {
		final String key;
		final String url;

		UploadRequest(String key, String url) {
			this.key = key;
			this.url = url;
		}
	}

	/** Posts the file as a form on a pool thread; the result is event 3 under UploadResult. */
	static final class Uploader {
		void upload(final UploadRequest request) {
			ThreadPoolFactory.getCachedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					UploadResult result = new UploadResult();
					result.key = request.key;
					result.data = FormRequest.post(request.url, Collections.singletonList(
							new YyHttpRequestWrapper$FormEntry(YyHttpRequestWrapper$FormEntry$Type.File, "file", request.key)), result);
					EventBus.post(UploadResult.class, 3, result);
				}
			});
		}
	}
}
