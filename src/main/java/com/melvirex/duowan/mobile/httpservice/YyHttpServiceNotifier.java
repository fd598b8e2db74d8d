/*
 * Publishes http service events through EventNotifyCenter, keyed on YyHttpService.class. Receivers
 * register with add() and get callbacks tagged with the CallbackMsg codes. Results go out as the
 * same object, while progress is sent as a clone, so later changes to the sender's counters do not
 * alter the copy receivers hold.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.DownloadResult;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.FormSubmitResult;
import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.QueryResult;
import com.duowan.mobile.service.EventNotifyCenter;

public class YyHttpServiceNotifier {

	public interface CallbackMsg {
		public final int DOWNLOAD_RESULT = 1;
		public final int QUERY_RESULT = 2;
		public final int FORM_SUBMIT_RESULT = 3;
		public final int DOWNLOAD_PROGRESS = 4;
	}

	/**
	 * Used to receive callback from YyHttpService.
	 * */
	public static void add(Object receiver) {
		EventNotifyCenter.add(YyHttpService.class, receiver);
	}

	public static void remove(Object receiver) {
		EventNotifyCenter.remove(receiver);
	}

	public static void notifyProgress(HttpProgress progress) {
		EventNotifyCenter.notifyEvent(YyHttpService.class, CallbackMsg.DOWNLOAD_PROGRESS, progress.clone());
	}

	public static void notifyResult(HttpResultBase result) {

		// Matching uses the exact class, so HttpResultBase itself or any other subclass produces
		// no event at all.
		if (result.getClass().equals(DownloadResult.class))
			EventNotifyCenter.notifyEvent(YyHttpService.class, CallbackMsg.DOWNLOAD_RESULT, result);
		else if (result.getClass().equals(QueryResult.class))
			EventNotifyCenter.notifyEvent(YyHttpService.class, CallbackMsg.QUERY_RESULT, result);
		else if (result.getClass().equals(FormSubmitResult.class))
			EventNotifyCenter.notifyEvent(YyHttpService.class, CallbackMsg.FORM_SUBMIT_RESULT, result);

	}

}
