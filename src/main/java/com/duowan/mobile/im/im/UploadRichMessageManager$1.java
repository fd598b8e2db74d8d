/*
 * Listens for upload results of message type 3 and routes each result to the task the manager
 * holds under the result key, ignoring results without a task. On success, the data goes to the
 * task. On failure, the task's request is resubmitted while its retry count is positive; otherwise
 * the task is marked failed and the message's upload state is updated.
 */
package com.duowan.mobile.im.im;

import com.duowan.mobile.httpservice.HttpResultBase$Result;
import com.duowan.mobile.httpservice.UploadResult;
import com.duowan.mobile.im.helper.ImMessageHelper;
import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

class UploadRichMessageManager$1 extends ServiceListener {

	final UploadRichMessageManager manager;

	UploadRichMessageManager$1(UploadRichMessageManager m) {
		super();
		manager = m;
	}

	@ReceiveMessage(type = 3)
	public void onUpload(UploadResult result) {
		UploadTask uploadTask = manager.tasks.get(result.key);
		if (uploadTask != null) {
			String uploadCbKey = (String) result.key;
			if (result.result == HttpResultBase$Result.Success) {
				uploadTask.onSuccess(uploadCbKey, result.data);
			} else {
				int count = uploadTask.getRetryCount(uploadCbKey);
				if (count > 0) {
					uploadTask.reset();
					manager.uploader.upload(uploadTask.request);
				} else {
					uploadTask.markFailed(uploadCbKey);
					ImMessageHelper.updateUploadState(uploadCbKey , uploadTask.getMessage(uploadCbKey) , true);
				}
			}
		}
	}
}
