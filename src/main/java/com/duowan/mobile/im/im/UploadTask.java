package com.duowan.mobile.im.im;

import com.duowan.mobile.im.helper.ImMessageHelper;
import com.duowan.mobile.im.model.MessageInfo;

/**
 * The upload of one file of an outgoing message, keyed by the file's local path: on success the
 * path in the message's text becomes the file's address; a failure may be tried again as many
 * times as the task allows.
 */
final class UploadTask {
	final UploadRichMessageManager.UploadRequest request;
	private final MessageInfo message;
	private int retriesLeft;

	UploadTask(UploadRichMessageManager.UploadRequest request, MessageInfo message, int retries) {
		this.request = request;
		this.message = message;
		this.retriesLeft = retries;
	}

	MessageInfo getMessage(String key) {
		return request.key.equals(key) ? message : null;
	}

	int getRetryCount(String key) {
		return request.key.equals(key) ? retriesLeft : 0;
	}

	/** Uses up one retry, before the request is sent again. */
	void reset() {
		retriesLeft--;
	}

	/** No retry is left for a failed upload. */
	void markFailed(String key) {
		if (request.key.equals(key)) {
			retriesLeft = 0;
		}
	}

	void onSuccess(String key, Object address) {
		if (!request.key.equals(key) || address == null) {
			return;
		}
		if (message.text != null) {
			message.text = message.text.replace(key, address.toString());
		}
		ImMessageHelper.updateUploadState(key, message, false);
	}
}
