package com.duowan.mobile.im.helper;

import com.duowan.mobile.im.model.MessageInfo;
import com.duowan.mobile.im.storage.MessageStore;

/**
 * Keeps the outcome of a message's file upload in the message store: a failed upload marks the
 * message as failed, a finished one stores the message with its file's address.
 */
public class ImMessageHelper {

	/** The state of an outgoing message whose file could not be uploaded. */
	public static final int STATE_UPLOAD_FAILED = -1;

	public static void updateUploadState(String key, MessageInfo message, boolean failed) {
		if (message == null) {
			return;
		}
		if (failed) {
			message.setState(STATE_UPLOAD_FAILED);
			MessageStore.getInstance().updateState(message);
		} else {
			MessageStore.getInstance().saveMessage(message);
		}
	}
}
