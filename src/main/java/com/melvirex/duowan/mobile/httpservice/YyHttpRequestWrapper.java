/*
 * Defines the request and result types that callers build and submit with perform(), which hands
 * the object to the shared YyHttpService queue. Query, download and form submit each have a
 * schedule class and a matching cancel class. The service routes by exact runtime class, so these
 * pairs decide which worker handles an object. Results extend HttpResultBase and carry the
 * response payload.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.utils.StringUtils;
import com.yy.pushsvc.util.PushLog;

import java.util.List;

public class YyHttpRequestWrapper {

	public enum YyHttpRequestPriority {

		/**
		 * The int value is a weight in the scheduler's random pick: when both queues hold tasks,
		 * High is picked three times as often as Low.
		 */
		Low(1), Default(2), High(3);

		private int mValue;

		YyHttpRequestPriority(int value) {
			mValue = value;
		}

		public int getIntValue() {
			return mValue;
		}
	}

	public static class CancelRequestBase {
		public String mUrl;

		public void perform() {
			PushLog.inst().log(
					"CancelRequestBase.perform cancel request with url: "
							+ mUrl);
			// getInstance() starts the service if needed, so perform() works without any prior
			// setup call.
			YyHttpService.getInstance().request(this);
		}
	}

	public static class ScheduleRequestBase {
		public String mUrl;
		public YyHttpRequestPriority mPriority;
		public int mRetryCount;
		/**
		 * The scheduler uses this together with mUrl to decide whether an identical request is
		 * already executing.
		 */
		public Object mContextObject;

		public void perform() {
			PushLog.inst().log(
					"ScheduleRequestBase.perform schedule request with url: "
							+ mUrl);
			YyHttpService.getInstance().request(this);
		}
	}

	/****************** Query *******************/
	public static class QueryResult extends HttpResultBase {
		public String content;

		public String toString() {
			return String.format("%s:%s", mResult, content);
		}

		/**
		 * A result counts as valid only if the request succeeded and the body is non-empty; a
		 * Success with empty or null content is invalid.
		 */
		public boolean isResultValid() {
			return !StringUtils.isNullOrEmpty(content)
					&& mResult == HttpResultBase.Result.Success;
		}
	}

	public static class ScheduleQueryRequest extends ScheduleRequestBase {
		/**
		 * mContextObject stays null, so the executing-task check for this request matches on url
		 * alone.
		 */
		public ScheduleQueryRequest(String url,
				YyHttpRequestPriority priority, int retryCount) {
			mUrl = url;
			mPriority = priority;
			mRetryCount = retryCount;
		}
	}

	public static class CancelQueryRequest extends CancelRequestBase {
		public String mDownloadPath;

		public CancelQueryRequest(String url) {
			mUrl = url;
		}
	}

	/****************** Download *******************/
	public static class DownloadResult extends HttpResultBase {
		public String mDownloadPath;
	}

	public static class ScheduleDownloadRequest extends ScheduleRequestBase {
		public String mDownloadPath;
		public boolean mContinue;
		public List<String> mProxyList;
		
		public ScheduleDownloadRequest(String url, String path,
				YyHttpRequestPriority priority, int retryCount) {
			// The four-argument form always passes append = false, so mContinue starts false.
			this(url, path, priority, retryCount, false);
		}

		public ScheduleDownloadRequest(String url, String path,
				YyHttpRequestPriority priority, int retryCount, boolean append) {
			mUrl = url;
			mDownloadPath = path;
			mPriority = priority;
			mRetryCount = retryCount;
			mContinue = append;
		}

		public String getDownloadTempFile() {
			// A null path gives null; any other path, even an empty one, gets ".tmp" appended.
			return mDownloadPath == null ? null : mDownloadPath + ".tmp";
		}
	}

	public static class CancelDownloadRequest extends CancelRequestBase {
		public String mDownloadPath;

		public CancelDownloadRequest(String url, String path) {
			mUrl = url;
			mDownloadPath = path;
		}
	}

	/****************** Form Submit *******************/
	public static class FormSubmitResult extends HttpResultBase {
		public String content;
	}

	/**
	 * One part of a form submission. The constructor leaves startPos, size and index at 0, so they
	 * must be assigned directly when an entry needs them.
	 */
	public static class FormEntry {
		public static enum Type {
			String, File, ZipData, ZipFile, FileBlock, FileData,
		};

		public Type type;
		public String name;
		public String value;
		public int startPos;
		public int size;
		public int index;

		public FormEntry(Type type, String name, String value) {
			this.type = type;
			this.name = name;
			this.value = value;
		}
	}

	public static class FormSubmitRequest extends ScheduleRequestBase {
		public List<FormEntry> mEntry;
		public List<String> mProxyList;
		public String fallbackUrl;
		
		/**
		 * fallbackUrl and mContextObject are not set here and stay null unless assigned
		 * afterwards.
		 */
		public FormSubmitRequest(String url, List<FormEntry> entry,
				List<String> proxy, YyHttpRequestPriority priority,
				int retryCount) {
			mUrl = url;
			mProxyList = proxy;
			mEntry = entry;
			mPriority = priority;
			mRetryCount = retryCount;
		}
	}

	public static class CancelFormSubmitRequest extends CancelRequestBase {
		/**
		 * Cancel requests match queued tasks by url only.
		 */
		public CancelFormSubmitRequest(String url) {
			mUrl = url;
		}
	}
}
