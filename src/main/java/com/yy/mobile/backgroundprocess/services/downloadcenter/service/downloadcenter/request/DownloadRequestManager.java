/*
 * Queues download tasks, runs at most three at a time through the shared RequestManager, checks
 * each finished file, and decides how to retry each failed one. A task enters a waiting list, is
 * moved into the submitted map when a slot is free, and on failure moves to the retry list, where
 * the inner RetryManager records diagnostics and schedules it back at the head of the waiting list
 * or reports a final error. Request callbacks, the background checks and the delayed retries all
 * hand their results back through ThreadManager queue 2, so the three collections and the network
 * flags are read and written from that one queue. A connectivity broadcast receiver, registered on
 * first submit, pauses submission until five seconds after the last network change and then
 * refreshes network state and fills free slots.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.privonix.smartdns.SmartDns;
import com.yy.mobile.backgroundprocess.Util.ThreadManager;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadUtil;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error.EmptyFileError;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error.EtagError;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error.ShaCheckError;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error.UnzipError;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SHAUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * Implements IRequestStartedListener so each submitted request reports its start back here, where
 * it is mapped to its task before the listener's onStarted is called.
 */
public class DownloadRequestManager implements IRequestStartedListener {

	private static final int MAX_TIMEOUT_MS = 30000;

	/**
	 * Callbacks to the owner, each given the task rather than the request; onRetry fires each time
	 * a failed task is put back at the head of the waiting queue.
	 */
	public interface IDownloadListener {
		public void onStarted(DownloadTask task);

		public void onProgress(DownloadTask task, ProgressInfo progress);

		public void onSuccess(DownloadTask task);

		public void onError(DownloadTask task, Exception e);

		public void onPaused(DownloadTask task);

		public void onRetry(DownloadTask task, boolean needReconnect);
	}

	/**
	 * In this mode new requests are built against resolved IP addresses instead of the URL's host,
	 * and host errors only get a plain delayed retry.
	 */
	private static final int JUST_USE_IPS = 1;

	private static final int USE_HOST = 2;

	/**
	 * Static, so the mode is shared by every instance, and each new manager resets it to USE_HOST
	 * in its constructor.
	 */
	private static int mRequestType;

	/**
	 * A queued task and the request to reuse for it; a null request means startDownload builds a
	 * fresh one from the task.
	 */
	private static class WaitingTask {
		public DownloadTask task;
		public DownloadRequest request;

		public WaitingTask(DownloadTask task, DownloadRequest request) {
			super();
			this.task = task;
			this.request = request;
		}
	}

	private IDownloadListener mListener;

	/**
	 * Starts false and is refreshed only by updateNetWorkInfo, so nothing is submitted until a
	 * refresh has seen a network.
	 */
	private boolean mIsNetConnected = false;
	
	/**
	 * True from a connectivity broadcast until the debounced check runs; while set, no task is
	 * submitted and errors only get delayed retries.
	 */
	private boolean mCheckingNet;

	private BroadcastReceiver mNetWorkBroadcastReceiver;

	/**
	 * Tasks currently counted against the limit of three; the value can briefly be null while
	 * addresses are being resolved for the task.
	 */
	private final HashMap<DownloadTask, DownloadRequest> mSubmitedTasks =
			new HashMap<DownloadTask, DownloadRequest>();

	/**
	 * Ordered queue; retries go in at index 0 and new submissions at the end, so retries start
	 * first.
	 */
	private final ArrayList<WaitingTask> mWaitingTasks = new ArrayList<WaitingTask>();

	/**
	 * Failed tasks waiting for a scheduled retry; retryTask only re-queues a task still in this
	 * list, so deleting a task cancels its pending retry.
	 */
	private final ArrayList<DownloadTask> mRetryTasks = new ArrayList<DownloadTask>();

	/**
	 * Network type code from NetworkUtils, recorded in error reports and used by
	 * excuteNextDownloadTasks to gate tasks flagged "tgabove".
	 */
	private int mNetWorkType;

	private RetryManager mRetryManager;
	
	/**
	 * Created once and re-posted on each connectivity change, so only the last posting of it stays
	 * pending.
	 */
	private Runnable mCheckNetRunnable;

	/**
	 * Classifies each failure, stores a per-attempt diagnostic record on the task and picks the
	 * retry strategy: same request, fresh request, next IP address, wait for a reachability check,
	 * or final error.
	 */
	private class RetryManager {

		/**
		 * Logs the failing URL and exception, plus the file size and writability if the target
		 * exists, or the parent path if the parent directory is missing.
		 */
		private void printErrorInfo(DownloadTask task, DownloadRequest request, Exception e) {

			File taskFile = getTaskFile(task);

			if (e != null && taskFile != null) {
				StringBuilder errorInfo = new StringBuilder();
				errorInfo.append("[download] url:");
				errorInfo.append(task.getString("url"));
				errorInfo.append(" error:");
				errorInfo.append(e.toString());

				errorInfo.append(" context info:[");

				if (taskFile.exists()) {
					errorInfo.append(" filesize:");
					errorInfo.append(String.valueOf(taskFile.length()));

					if (taskFile.canWrite() == false)
						errorInfo.append(" file can not write");

					if (taskFile.isDirectory())
						errorInfo.append(" file is dir");
				} else {
					File parent = taskFile.getParentFile();

					if (parent == null || parent.exists() == false
							|| parent.isDirectory() == false) {
						errorInfo.append(" parent dir:"
								+ (parent != null ? parent.getPath() : ""));

						errorInfo.append(" not Existed");
					}
				}
				errorInfo.append("]");

				MLog.error(this, errorInfo.toString());
			}
		}

		/**
		 * Final failure: the partial files are deleted and the task leaves every list before the
		 * free slot is refilled, and only then is onError called.
		 */
		private void notifyError(DownloadRequest request, DownloadTask task, Exception e) {
			if (task != null) {
				deleteDownloadFile(request, task);
				removeTaskFromLists(task);
				excuteNextDownloadTasks();
				if (mListener != null) {
					mListener.onError(task, e);
				}
			}
		}

		/**
		 * Removes both the target file and the request's temp file so a later attempt starts from
		 * nothing.
		 */
		private void deleteDownloadFile(DownloadRequest request, DownloadTask task) {
			File taskFile = getTaskFile(task);

			if (taskFile != null && taskFile.exists()) {
				taskFile.delete();
			}

			if (request != null)
				request.deleteTempFile();
		}

		/**
		 * Acts only while the task is still in the retry list; a task deleted during the wait is
		 * silently dropped.
		 */
		private void retryTask(DownloadTask task, DownloadRequest request, boolean needReConnect) {
			if (task != null && mRetryTasks.contains(task)) {
				mRetryTasks.remove(task);
				if (mListener != null) {
					mListener.onRetry(task, needReConnect);
				}
				// Index 0 puts the retry ahead of every waiting task.
				addToWaitingList(task, request, 0);
				excuteNextDownloadTasks();
			}
		}

		/**
		 * Schedules retryTask after delayTime ms; the task stays in the retry list meanwhile, so
		 * findTask still reports it as known.
		 */
		private void retryTask(final DownloadTask task, final DownloadRequest request,
				final boolean needReConnect, long delayTime) {

			// An immediate retry removes the task from the retry list, so the contains check below
			// is false and no delayed retry is also posted.
			if (delayTime <= 0) {
				retryTask(task, request, needReConnect);
			}

			if (mRetryTasks.contains(task)) {

				Runnable delayRetryRunnable = new Runnable() {

					@Override
					public void run() {
						retryTask(task, request, needReConnect);
					}

				};
				ThreadManager.postDelayed(2, delayRetryRunnable, delayTime);

				// The failed task's slot is already free, so other waiting tasks can start during
				// the delay.
				excuteNextDownloadTasks();
			}
		}

		/**
		 * Appends one diagnostic record per failure to the task's "errorinfo" list in its
		 * process-local info, creating the list on first use; handleError and the checks that
		 * follow read this list, so the newest entry always describes the current failure.
		 */
		private HashMap<String, String> addErrorInfo(DownloadTask task, DownloadRequest request,
				Exception e) {
			HashMap<String, String> errorInfo = null;
			if (task != null && request != null) {
				errorInfo = new HashMap<String, String>();
				int maxRetryTimes = task.getInt("mrtimes");
				Object tempErrorInfoObject = task.getProcessLocalInfo().get("errorinfo");
				ArrayList<HashMap<String, String>> errorInfoList = null;

				if (tempErrorInfoObject instanceof ArrayList) {
					errorInfoList = (ArrayList) tempErrorInfoObject;
				} else {
					errorInfoList = new ArrayList<HashMap<String, String>>(maxRetryTimes + 1);
					task.getProcessLocalInfo().put("errorinfo", errorInfoList);
				}

				if (e != null) {
					// Exception text is capped at 250 characters; later classification only
					// searches this capped text.
					if (e.toString().length() > 250)
						errorInfo.put("exc", e.toString().substring(0, 250));
					else
						errorInfo.put("exc", e.toString());
				}

				// Out-of-space failures store only the exception text, because such a task is
				// failed at once without retry.
				if (isNoSpaceError(e)) {
					errorInfoList.add(errorInfo);
				} else {

					if (e instanceof UnzipError || e instanceof ShaCheckError || isIoError(e)
							== true) {

						File taskFile = getTaskFile(task);
						if (taskFile != null && taskFile.exists() == true) {

							errorInfo.put("filesize", String.valueOf(taskFile.length()));
						}
					}

					File taskFile = getTaskFile(task);
					if (taskFile != null) {
						File parent = taskFile.getParentFile();
						if (parent == null || parent.exists() == false
								|| parent.isDirectory() == false) {

							errorInfo.put("nodir", String.valueOf("1"));
						}
						errorInfo.put("name", taskFile.getName());
					}

					errorInfo.put("useuptime", String.valueOf(request
							.getExtendParamLong(DownloadRequest.ExtendKey.NETWORK_USE_TIME)));

					errorInfo.put("cthreaduptime", String.valueOf(request
							.getExtendParamLong(DownloadRequest.ExtendKey.THREAD_USE_TIME)));

					// A code of -1 means no response code was recorded, so the header fields are
					// skipped.
					int httpCode = request
							.getExtendParamInt(DownloadRequest.ExtendKey.RESPONSE_CODE);
					if (httpCode != -1) {
						errorInfo.put("httpcode", String.valueOf(httpCode));
						errorInfo.put("etag", String.valueOf(request
								.getExtendParam(DownloadRequest.ExtendKey.ETAG)));
						errorInfo.put("contentlength", String.valueOf(request
								.getExtendParam(DownloadRequest.ExtendKey.CONTENT_LENGTH)));

						errorInfo.put("contentlocation", String.valueOf(request
								.getExtendParam(DownloadRequest.ExtendKey.CONTENT_LOCATION)));

						errorInfo.put("contenttype", String.valueOf(request
								.getExtendParam(DownloadRequest.ExtendKey.CONTENT_TYPE)));
						errorInfo.put("location", String.valueOf(request
								.getExtendParam(DownloadRequest.ExtendKey.LOCATION)));
						errorInfo.put("dsize", String.valueOf(request
								.getExtendParam(DownloadRequest.ExtendKey.RECEIVED_SIZE)));
					}

					if (request.getExtendParam(DownloadRequest.ExtendKey.SPACE_INFO) != null) {
						errorInfo.put("spaceinfo", String.valueOf(request
								.getExtendParam(DownloadRequest.ExtendKey.SPACE_INFO)));
					}

					int renameError = request.getExtendParamInt(DownloadRequest.ExtendKey.RENAME_ERROR);
					if (renameError == 1) {
						errorInfo.put("renameerror", String.valueOf(renameError));
						errorInfo.put("notempfile", String.valueOf(request
								.getExtendParamInt(DownloadRequest.ExtendKey.TEMP_FILE_NOT_EXIST)));

						errorInfo.put("tempfilesize", String.valueOf(request
								.getExtendParamInt(DownloadRequest.ExtendKey.TEMP_FILE_SIZE)));
					}

					errorInfo.put("url", request.getExtendParam(DownloadRequest.ExtendKey.URL));

					// "netc" is read by shouldJudgeResponedContent; "wnet" and "pnet" are added
					// later by onDownloadErrorResponse after its background checks.
					errorInfo.put("net", String.valueOf(mNetWorkType));
					errorInfo.put("netc", mIsNetConnected ? "1" : "0");

					errorInfoList.add(errorInfo);
				}
			}
			return errorInfo;
		}

		/**
		 * The second newest record describes the previous failure, because the current one was
		 * appended before handleError runs. With three records it returns the exc of index 1, and
		 * with fewer than two it returns null.
		 */
		private String getPenultimateExceptionInfo(DownloadTask task) {

			ArrayList<HashMap<String, String>> errorInfoList = null;

			Object tempErrorInfoObject = task.getProcessLocalInfo().get("errorinfo");

			if (tempErrorInfoObject instanceof ArrayList) {
				errorInfoList = (ArrayList) tempErrorInfoObject;
			}

			if (errorInfoList != null && errorInfoList.size() >= 2) {

				return errorInfoList.get(errorInfoList.size() - 2).get("exc");
			}

			return null;
		}

		/**
		 * Returns the current failure's record, or null if none was stored.
		 */
		private HashMap<String, String> getLastExceptionInfo(DownloadTask task) {

			ArrayList<HashMap<String, String>> errorInfoList = null;

			Object tempErrorInfoObject = task.getProcessLocalInfo().get("errorinfo");

			if (tempErrorInfoObject instanceof ArrayList) {
				errorInfoList = (ArrayList) tempErrorInfoObject;
			}

			if (errorInfoList != null && errorInfoList.size() >= 1) {

				return errorInfoList.get(errorInfoList.size() - 1);
			}

			return null;
		}

		private boolean isEtagError(Exception e) {
			return (e instanceof EtagError) == true || (e != null && (e.getCause() instanceof EtagError) == true);
		}

		/**
		 * True only when the record shows a response with a content length, the device was online
		 * and the reachability check did not fail, the error was an EtagError or a ServerError
		 * with status 400 to 599, and the content type is text/html with or without parameters.
		 */
		private boolean shouldJudgeResponedContent(HashMap<String, String> errorInfo) {
			if (errorInfo == null)
				return false;

			String contentLength = errorInfo.get("contentlength");

			if (contentLength == null || contentLength.length() <= 0)
				return false;

			String exception = errorInfo.get("exc");

			if (exception == null)
				return false;

			if (StringUtils.equal("1", errorInfo.get("netc")) == false
					|| StringUtils.equal("1", errorInfo.get("wnet")) == true)
				return false;

			String httpCode = errorInfo.get("httpcode");
			String contentType = errorInfo.get("contenttype");

			boolean judgeContentType = false;

			if (exception.contains("EtagError")) {
				judgeContentType = true;
			} else if (exception.contains("com.yy.mobile.http.ServerError")) {

				// A missing or non-numeric code stays -1, which is outside 400..599, so no content
				// check is done.
				int httpCodeInt = -1;

				try {
					httpCodeInt = Integer.parseInt(httpCode);
				} catch (Exception e) {
				}

				if (httpCodeInt >= 400 && httpCodeInt <= 599) {

					judgeContentType = true;
				}
			}

			if (judgeContentType == true) {
				if (StringUtils.equal("text/html", contentType) == true) {
					return true;
				}

				if (contentType != null && contentType.startsWith("text/html;") == true) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Before a final error, if the last three failures all returned an HTML error page, the
		 * page at the task URL is fetched off the queue and stored as "fhead" in the last record,
		 * and notifyError runs afterwards.
		 */
		private void notifyErrorAfterCollectHtmlError(final DownloadRequest request,
				final DownloadTask task, final Exception e) {
			if (task != null) {

				boolean needCollectHtml = false;

				ArrayList<HashMap<String, String>> errorInfoList = null;
				HashMap<String, String> lastErrorInfo = null;

				Object tempErrorInfoObject = task.getProcessLocalInfo().get("errorinfo");

				if (tempErrorInfoObject instanceof ArrayList) {
					errorInfoList = (ArrayList) tempErrorInfoObject;
				}

				if (errorInfoList != null && errorInfoList.size() >= 3) {

					lastErrorInfo = errorInfoList.get(errorInfoList.size() - 1);

					if (shouldJudgeResponedContent(lastErrorInfo) == true
							&& shouldJudgeResponedContent(errorInfoList.get(errorInfoList.size() - 2)) == true
							&& shouldJudgeResponedContent(errorInfoList.get(errorInfoList.size() - 3)) == true)
						needCollectHtml = true;
				}

				if (needCollectHtml) {

					final HashMap<String, String> fLastErrorInfo = lastErrorInfo;
					final String taskUrl = task.getString("url");
					final Object[] htmlResult = new Object[1];

					ThreadManager.post(0, null, new Runnable() {

						@Override
						public void run() {

							htmlResult[0] = DownloadUtil.getHtmlContent(taskUrl);
						}
					}, new Runnable() {

						@Override
						public void run() {

							if (fLastErrorInfo != null && (htmlResult[0] instanceof String) == true) {
								fLastErrorInfo.put("fhead", (String) htmlResult[0]);
							}

							notifyError(request, task, e);
						}
					}, true, 0);
				} else {
					notifyError(request, task, e);
				}
			}
		}

		/**
		 * Retries while "mrtimes" exceeds "crtimes"; for example, mrtimes 3 with crtimes 3 goes
		 * straight to the final error. Branch order matters: specific exception types are tested
		 * before the network state, so an EtagError is handled as such even when offline.
		 */
		private void handleError(DownloadTask task, DownloadRequest request, Exception e) {
			int retryTimes = task.getInt("mrtimes");
			int curRetryTimes = task.getInt("crtimes");
			if (retryTimes > 0 && retryTimes > curRetryTimes) {
				if (isNoSpaceError(e)) {
					handleNoSpaceOnDevice(request, task, e);
				} else if (e instanceof UnzipError) {
					handleUnzipError(request, task, e);
				} else if (isEtagError(e)) {

					deleteDownloadFile(request, task);

					HashMap<String, String> lastErrorInfo = getLastExceptionInfo(task);

					// A missing "pnet" (no record) goes to useIpRetry. A record whose ping did not
					// succeed waits for the host to answer before retrying, and a successful ping
					// switches to the next IP.
					if (lastErrorInfo != null && StringUtils.equal("1", lastErrorInfo.get("pnet")) == false) {
						retryAfterPingBaiduSuccess(task, request, e, 0);
					} else {

						useIpRetry(task);
					}
				} else if (e instanceof ShaCheckError) {
					deleteDownloadFile(request, task);
					// Two SHA mismatches in a row switch to another IP address; a first mismatch
					// retries the same request.
					String exceptionInfo = getPenultimateExceptionInfo(task);
					if (StringUtils.isEmpty(exceptionInfo) == false
							&& exceptionInfo.contains("ShaCheckError") == true) {

						useIpRetry(task);
					} else {
						retryTask(task, request, true, 0);
					}
				} else if (e instanceof EmptyFileError) {
					deleteDownloadFile(request, task);
					// A second empty file in a row drops the request so a new one is built; a
					// first one reuses it.
					String exceptionInfo = getPenultimateExceptionInfo(task);
					if (StringUtils.isEmpty(exceptionInfo) == false
							&& exceptionInfo.contains("EmptyFileError") == true) {

						retryTask(task, null, true, 0);
					} else {
						retryTask(task, request, true, 0);
					}
				} else if (mIsNetConnected == false || mCheckingNet) {
					int delayTime = getDelayTime(task, task.getInt("crtimes"));
					retryTask(task, request, false, delayTime);
				} else if (isFileNotFoundExceptionError(e) || isFileNotFoundExceptionError(e.getCause())) {
					handleFileNotFoundExceptionError(request, task, e);
				} else if (isThrowableHostError(e) || isThrowableHostError(e.getCause())) {
					handleHostError(task, request);
				} else {
					if (isConnectTimeoutException(e)) {
						handleConnectTimeoutException(task, request);
					} else {
						int delayTime = getDelayTime(task, task.getInt("crtimes"));
						retryTask(task, null, false, delayTime);
					}
				}

				// Called after every retry branch so the slot freed by the failure is refilled.
				excuteNextDownloadTasks();
			} else {

				notifyErrorAfterCollectHtmlError(request, task, e);
			}
		}

		private boolean isThrowableHostError(Throwable throwable) {
			return (throwable instanceof UnknownHostException) || (throwable instanceof HttpHostConnectException);
		}

		private boolean isConnectTimeoutException(Exception e) {
			return (e instanceof ConnectTimeoutException) == true
					|| (e != null && (e.getCause() instanceof ConnectTimeoutException) == true);
		}

		/**
		 * Pings a fixed public host up to ten times, one try per posted check; on success it
		 * retries after the backoff delay, and after the tenth failed try it retries immediately
		 * anyway.
		 */
		private void retryAfterPingBaiduSuccess(final DownloadTask task, final DownloadRequest request,
				final Exception e, final int retryConncetTimes) {
			if (retryConncetTimes >= 10) {
				retryTask(task, request, false);
			} else {

				final Object[] connectBaiduResult = new Object[1];

				ThreadManager.post(0, null, new Runnable() {

					@Override
					public void run() {

						connectBaiduResult[0] = NetworkUtils.pingHost("www.baidu.com");
					}

				}, new Runnable() {

					@Override
					public void run() {

						if ((connectBaiduResult[0] instanceof Boolean) == true) {

							if ((Boolean) connectBaiduResult[0] == true) {
								int delayTime = getDelayTime(task, task.getInt("crtimes"));
								retryTask(task, request, false, delayTime);
							} else {

								retryAfterPingBaiduSuccess(task, request, e, retryConncetTimes + 1);
							}
						}
					}

				}, true, 60 * 1000);
			}
		}

		/**
		 * Moves to the next resolved IP address. Once the last one is used, the index is cleared
		 * and a plain request is used. If no addresses are stored yet, they are resolved off the
		 * queue and the first is used, or the plain request if resolution gave nothing.
		 */
		private void useIpRetry(final DownloadTask task) {
			DownloadRequest realRequest = null;
			final int delayTime = getDelayTime(task, task.getInt("crtimes"));

			if (isAllIpRetryed(task) == true) {
				task.getProcessLocalInfo().remove("lastipindex");
				retryTask(task, null, false, delayTime);
			} else {
				realRequest = createRequest(task, true);
				if (realRequest != null) {
					retryTask(task, realRequest, false, delayTime);
				} else {
					final ArrayList<String> hostAddressedFromDns = new ArrayList<String>();
					String downloadUrl = task.getString("url");
					final String host = DownloadUtil.getHostFromUrl(downloadUrl);
					ThreadManager.post(0, null, new Runnable() {

						@Override
						public void run() {
							if (StringUtils.isEmpty(host) == false) {
								boolean defaultValue = true;
								// In JUST_USE_IPS mode the list includes system DNS results;
								// otherwise it holds only SmartDns addresses that system DNS did
								// not return.
								if (DownloadRequestManager.mRequestType == JUST_USE_IPS)
									defaultValue = false;
								hostAddressedFromDns.addAll(getHostAddresses(host, defaultValue));
							}
						}

					}, new Runnable() {

						@Override
						public void run() {
							DownloadRequest realRequest = null;

							if (hostAddressedFromDns.isEmpty() == false) {
								task.getProcessLocalInfo().put("ips", hostAddressedFromDns);
								task.getProcessLocalInfo().put("lastipindex", 0);

								realRequest = DownloadRequestBuilder.createRequest(task,
										hostAddressedFromDns.get(0));
							}

							retryTask(task, realRequest, false, delayTime);
						}

					}, true);
				}
			}
		}

		/**
		 * Same loop as retryAfterPingBaiduSuccess, but the check is an HTTP connection to a fixed
		 * public URL.
		 */
		private void retryAfterConnectBaiduSuccess(final DownloadTask task, final DownloadRequest request,
				final int retryConncetTimes) {
			if (retryConncetTimes >= 10) {
				retryTask(task, request, false);
			} else {

				final Object[] connectBaiduResult = new Object[1];

				ThreadManager.post(0, null, new Runnable() {

					@Override
					public void run() {

						connectBaiduResult[0] = DownloadUtil.isNetWorkOkByConnectedUrl("http://www.baidu.com");
					}

				}, new Runnable() {

					@Override
					public void run() {

						if ((connectBaiduResult[0] instanceof Boolean) == true) {

							if ((Boolean) connectBaiduResult[0] == true) {
								int delayTime = getDelayTime(task, task.getInt("crtimes"));
								retryTask(task, request, false, delayTime);
							} else {

								retryAfterConnectBaiduSuccess(task, request, retryConncetTimes + 1);
							}
						}
					}

				}, true, 60 * 1000);
			}
		}

		/**
		 * Two connect timeouts in a row, matched on the stored text of the previous failure,
		 * trigger an IP switch; a first timeout retries with a fresh request after the backoff.
		 */
		private void handleConnectTimeoutException(DownloadTask task, DownloadRequest request) {
			String exceptionInfo = getPenultimateExceptionInfo(task);

			if (StringUtils.isEmpty(exceptionInfo) == false
					&& exceptionInfo.contains("org.apache.http.conn.ConnectTimeoutException: Connect to") == true) {

				useIpRetry(task);
			} else {
				retryTask(task, null, false, getDelayTime(task, task.getInt("crtimes")));
			}
		}

		/**
		 * In USE_HOST mode a failed reachability check ("wnet" = "1") waits for connectivity, and
		 * anything else tries the next IP address.
		 */
		private void handleHostError(DownloadTask task, DownloadRequest request) {
			if (mRequestType == JUST_USE_IPS) {
				retryTask(task, null, false, getDelayTime(task, task.getInt("crtimes")));
			} else {

				HashMap<String, String> lastErrorInfo = getLastExceptionInfo(task);
				if (lastErrorInfo != null && StringUtils.equal("1", lastErrorInfo.get("wnet")) == true) {

					retryAfterConnectBaiduSuccess(task, request, 0);
				} else {
					useIpRetry(task);
				}
			}
		}

		/**
		 * Single entry for every failure, from the network or from post-download verification. The
		 * task leaves the submitted map and joins the retry list, and its diagnostic record is
		 * stored. Slow checks (file head and tail for SHA errors, reachability, ping, directory
		 * creation) then run off the queue, their results are merged into the record, and
		 * handleError decides what follows.
		 */
		private void onDownloadErrorResponse(final DownloadTask task, final DownloadRequest request, final Exception e) {
			if (task != null && request != null) {
				mSubmitedTasks.remove(task);
				addRetryTask(task);
				updateNetWorkInfo();

				printErrorInfo(task, request, e);

				final HashMap<String, String> errorInfo = addErrorInfo(task, request, e);

				final File taskFile = DownloadUtil.getTaskFile(task);

				// Head and tail bytes are captured only for SHA mismatches, to show what was
				// actually received.
				final boolean shouldReadHeadTail = (errorInfo != null && (e instanceof ShaCheckError) == true);

				final boolean shouldEnsureDir = errorInfo != null && taskFile != null
						&& StringUtils.equal("1", errorInfo.get("nodir"));

				final boolean needPingBaidu = isEtagError(e) == true;

				// Skipped for out-of-space and unzip errors, where reachability says nothing about
				// the cause.
				final boolean shouldConnectBaidu = (errorInfo != null && mIsNetConnected == true
						&& needCollectNetInfo(e));

				final Object[] getFileHeadAndTailResult = new Object[2];
				final Object[] connectBaiduErrorResult = new Object[1];
				final Object[] pingBaiduResult = new Object[1];

				ThreadManager.post(0, null, new Runnable() {

					@Override
					public void run() {
						if (shouldReadHeadTail) {
							getFileHeadAndTailResult[0] = DownloadUtil.readFileHead(taskFile);
							getFileHeadAndTailResult[1] = DownloadUtil.readFileTail(taskFile);
						}

						if (shouldConnectBaidu) {

							// Stored inverted: true means the connection check failed, which
							// becomes "wnet" = "1".
							connectBaiduErrorResult[0] = (DownloadUtil
									.isNetWorkOkByConnectedUrl("http://www.baidu.com") == true) ? false : true;
						}

						// Recreates the missing download directory recorded as "nodir" so the
						// retry can write its file.
						if (shouldEnsureDir == true) {
							File parent = taskFile.getParentFile();
							if (parent != null) {
								boolean result = parent.mkdirs();
								if (result == false && parent.getPath() != null) {
									MLog.error(DownloadRequestManager.this, "ensureDownloadDir error:" + parent.getPath());
								}
							}
						}

						if (needPingBaidu == true) {
							pingBaiduResult[0] = NetworkUtils.pingHost("www.baidu.com");
						}
					}
				}, new Runnable() {

					@Override
					public void run() {

						if (shouldReadHeadTail == true) {

							if (getFileHeadAndTailResult[0] instanceof String) {
								errorInfo.put("fhead", (String) getFileHeadAndTailResult[0]);
							}

							if (getFileHeadAndTailResult[1] instanceof String) {
								errorInfo.put("ftail", (String) getFileHeadAndTailResult[1]);
							}
						}

						if (shouldConnectBaidu == true) {

							if (connectBaiduErrorResult[0] instanceof Boolean) {
								errorInfo.put("wnet", (Boolean) connectBaiduErrorResult[0] ==
										true ? "1" : "0");
							}
						}

						if (needPingBaidu == true && pingBaiduResult[0] instanceof Boolean) {
							errorInfo.put("pnet", (Boolean) pingBaiduResult[0] ==
									true ? "1" : "0");
						}

						handleError(task, request, e);
					}
				}, true, shouldEnsureDir == true ? 90000 : 0);
			}
		}

		private boolean needCollectNetInfo(Exception e) {
			return !(isNoSpaceError(e) || e instanceof UnzipError);
		}

		/**
		 * Backoff by retry count: 0 or less gives 5000 ms, 1 gives 10000, 2 or 3 give 20000, and 4
		 * or more give 40000.
		 */
		private int getDelayTime(DownloadTask task, int curRetryTimes) {
			if (curRetryTimes <= 0)
				return 5000;
			else if (curRetryTimes == 1)
				return 10 * 1000;
			else if (curRetryTimes == 2 || curRetryTimes == 3)
				return 20 * 1000;
			else
				return 20 * 2000;
		}

		private boolean isFileNotFoundExceptionError(Throwable throwable) {
			return (throwable instanceof FileNotFoundException);
		}

		/**
		 * If the response carried a hash and the file exists, the unzip is tried again in place
		 * after the backoff delay, and a success is reported as a finished download. Otherwise, or
		 * if the unzip fails again, the files are deleted and the same request is retried at once.
		 */
		private void handleUnzipError(final DownloadRequest request, final DownloadTask task, Exception e) {
			int curRetryTimes = task.getInt("crtimes");
			String fileSha1 = null;
			if (request != null) {
				fileSha1 = request.getExtendParam(DownloadRequest.ExtendKey.ETAG);
			}
			File taskFile = DownloadUtil.getTaskFile(task);
			if (taskFile != null && StringUtils.isEmpty(fileSha1) == false) {
				final String taskFilePath = taskFile.getPath();

				ThreadManager.postDelayed(0, new Runnable() {

					@Override
					public void run() {

						boolean success = true;
						try {
							DownloadUtil.unzip(taskFilePath, taskFilePath);
						} catch (UnzipError e) {

							success = false;
						}

						final boolean result = success;

						ThreadManager.post(2, new Runnable() {

							@Override
							public void run() {
								if (result) {
									// Removed from the retry list here because this path succeeds
									// without going through retryTask.
									mSubmitedTasks.remove(task);
									mRetryTasks.remove(task);
									excuteNextDownloadTasks();
									if (mListener != null) {
										mListener.onSuccess(task);
									}
								} else {
									deleteDownloadFile(request, task);
									retryTask(task, request, true, 0);
								}
							}
						});
					}
				}, getDelayTime(task, curRetryTimes));

			} else {
				deleteDownloadFile(request, task);
				retryTask(task, request, true, 0);
			}
		}

		private boolean isIoError(Exception e) {
			return (e instanceof IOException)
					|| (e != null && (e.getCause() instanceof IOException) == true);
		}

		/**
		 * Matches the platform's out-of-space message on the exception or, for wrapped errors, on
		 * its direct cause.
		 */
		private boolean isNoSpaceError(Exception e) {

			if (e instanceof IOException) {

				if (e.toString().contains("No space left on device"))
					return true;
			} else {

				Throwable cause = e.getCause();

				if (cause instanceof IOException && cause.toString().contains("No space left on device")) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Not retried, because a retry would hit the same full storage.
		 */
		private void handleNoSpaceOnDevice(DownloadRequest request, DownloadTask task, Exception e) {
			notifyError(request, task, e);
		}

		private void handleFileNotFoundExceptionError(DownloadRequest request, DownloadTask task, Exception e) {
			retryTask(task, request, false,
					getDelayTime(task, task.getInt("crtimes")));
		}
	}

	/**
	 * Resets the static mode to USE_HOST, which affects every instance.
	 */
	public DownloadRequestManager(IDownloadListener listener) {
		mListener = listener;
		mRetryManager = new RetryManager();
		mRequestType = USE_HOST;
	}

	public static boolean isJustUseIpsType() {
		return mRequestType == JUST_USE_IPS;
	}

	/**
	 * Compares thread ids, so the callbacks below run inline only on the main thread and are
	 * re-posted to queue 2 otherwise.
	 */
	public static boolean isInMainThread() {
		Thread currThread = Thread.currentThread();
		Thread mainThread = Looper.getMainLooper().getThread();
		return currThread.getId() == mainThread.getId();
	}

	private void updateNetWorkInfo() {
		mIsNetConnected = NetworkUtils.isNetworkAvailable(BasicConfig.getInstance().getAppContext());
		mNetWorkType = NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext());
	}

	/**
	 * True while any task holds a slot, including one still resolving addresses.
	 */
	public boolean isTaskDownloading() {

		return !mSubmitedTasks.isEmpty();
	}

	/**
	 * Rejects a task already known in any list and returns false. Otherwise it appends the task
	 * with a null request, tries to fill free slots and registers the network receiver on first
	 * use.
	 */
	public boolean submitTask(DownloadTask task) {
		boolean result = false;
		if (task != null) {
			boolean found = findTask(task);
			if (found == false) {
				addToWaitingList(task, null, mWaitingTasks.size());
				excuteNextDownloadTasks();
				registerNetWorkReceiver();
				result = true;
			}
		}
		return result;
	}

	private void removeTaskFromLists(DownloadTask task) {
		if (task != null) {
			mSubmitedTasks.remove(task);
			removeWaitingTask(task);
			mRetryTasks.remove(task);
		}
	}

	/**
	 * Takes the request before clearing the lists and cancels it afterwards, so any callback from
	 * the cancelled request finds no task and is ignored.
	 */
	public void deleteTask(DownloadTask task) {
		DownloadRequest request = null;

		if (mSubmitedTasks.containsKey(task)) {

			request = mSubmitedTasks.get(task);
		}
		removeTaskFromLists(task);
		if (request != null) {
			request.cancel();
		}
	}

	public boolean containTask(DownloadTask originTask) {
		return originTask != null && findTask(originTask);
	}

	/**
	 * Reverse lookup by request identity, a linear scan over at most the three submitted tasks; it
	 * returns null for requests no longer tracked, which makes late callbacks no-ops.
	 */
	private DownloadTask getTaskFromSubmitedTasks(DownloadRequest request) {
		if (request == null) {
			return null;
		}
		DownloadTask result = null;
		Set<DownloadTask> tasks = mSubmitedTasks.keySet();
		if (tasks.size() > 0) {
			Iterator iter = tasks.iterator();
			DownloadTask tempTask;
			while (iter.hasNext()) {
				tempTask = (DownloadTask) iter.next();
				if (request == mSubmitedTasks.get(tempTask)) {
					result = tempTask;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Stops at the first match right after removing, so the iterator is never advanced over the
	 * changed list.
	 */
	private void removeWaitingTask(DownloadTask task) {
		if (task != null) {
			WaitingTask tempTask = null;
			for (Iterator iterator = mWaitingTasks.iterator(); iterator.hasNext();) {
				tempTask = (WaitingTask) iterator.next();
				if (task == tempTask.task) {
					mWaitingTasks.remove(tempTask);
					break;
				}
			}
		}
	}

	/**
	 * An out-of-range index appends instead of failing.
	 */
	private void addToWaitingList(DownloadTask task, DownloadRequest request, int index) {
		if (task != null) {
			if (index >= 0 && index <= mWaitingTasks.size()) {
				mWaitingTasks.add(index, new WaitingTask(task, request));
			} else {
				mWaitingTasks.add(new WaitingTask(task, request));
			}
		}
	}

	private void addRetryTask(DownloadTask task) {
		if (task != null && !mRetryTasks.contains(task)) {
			mRetryTasks.add(task);
		}
	}

	/**
	 * Membership uses equals for the submitted map and the retry list, but identity for the
	 * waiting list.
	 */
	private boolean findTask(DownloadTask task) {
		boolean result = mSubmitedTasks.containsKey(task);
		if (result == false) {
			WaitingTask tempTask = null;
			for (Iterator iterator = mWaitingTasks.iterator(); iterator.hasNext();) {

				tempTask = (WaitingTask) iterator.next();
				if (task == tempTask.task) {
					result = true;
					break;
				}
			}
			if (result == false) {

				result = mRetryTasks.contains(task);
			}
		}
		return result;
	}

	/**
	 * Resolves through the system resolver; an unknown host yields an empty list, not an
	 * exception.
	 */
	private ArrayList<String> getHostAddressesFromSystem(String host) {
		ArrayList<String> hostAddressedFromDns = new ArrayList<String>();
		InetAddress[] result = null;

		try {
			result = InetAddress.getAllByName(host);
		} catch (UnknownHostException e) {

		}

		if (result != null && result.length > 0) {
			String hostAddress = null;

			for (InetAddress item : result) {
				if (item != null)
					hostAddress = item.getHostAddress();
				if (StringUtils.isEmpty(hostAddress) == false) {

					hostAddressedFromDns.add(hostAddress);
				}
			}
		}
		return hostAddressedFromDns;
	}

	/**
	 * Merges system and SmartDns results. With system [A, B] and SmartDns [B, C], justSmartDns
	 * true gives [C] and false gives [A, B, C]. When the system lookup is empty, all SmartDns
	 * entries are taken unfiltered, including the skipped literal.
	 */
	private ArrayList<String> getHostAddresses(String host, boolean justSmartDns) {
		ArrayList<String> hostAddresses = new ArrayList<String>();

		ArrayList<String> hostAddressesFromSystem = getHostAddressesFromSystem(host);

		if (justSmartDns == false) {

			hostAddresses.addAll(hostAddressesFromSystem);
		}
		ArrayList<String> hostAddressesFromSmartDns = null;
		SmartDns.DNS_RES res = SmartDns.getByName(host, 5000, 0);

		if (res != null) {
			hostAddressesFromSmartDns = res.IPList;
		}

		if (hostAddressesFromSmartDns != null && hostAddressesFromSmartDns.size() > 0) {

			if (hostAddressesFromSystem.size() > 0) {

				for (String hostAddress : hostAddressesFromSmartDns) {
					if (StringUtils.isEmpty(hostAddress) == false
							&& StringUtils.equal(hostAddress, "192.168.1.1") == false) {
						boolean find = false;

						for (String tempAddress : hostAddressesFromSystem) {
							if (StringUtils.equal(tempAddress, hostAddress) == true) {
								find = true;
								break;
							}
						}

						if (find == false) {

							hostAddresses.add(hostAddress);
						}
					}
				}
			} else {

				hostAddresses.addAll(hostAddressesFromSmartDns);
			}
		}
		return hostAddresses;
	}

	/**
	 * True when the stored index is at or past the last address; with three addresses, index 2
	 * means all have been tried. With no list or no index it returns false.
	 */
	private boolean isAllIpRetryed(DownloadTask task) {
		ArrayList<String> hostAddresses = null;
		if (task.getProcessLocalInfo().get("ips") instanceof ArrayList) {
			hostAddresses = (ArrayList) task.getProcessLocalInfo().get("ips");
		}

		if (hostAddresses != null && hostAddresses.size() > 0
				&& task.getProcessLocalInfo().get("lastipindex") instanceof Integer) {

			int index = (Integer) task.getProcessLocalInfo().get("lastipindex");
			if (index >= hostAddresses.size() - 1)
				return true;
		}

		return false;
	}

	/**
	 * Picks the stored index plus one when useNextHostAddress is set, wrapping to 0; with three
	 * addresses and last index 2 it picks index 0. Without a stored index it uses 0, and it
	 * returns null when no addresses are stored.
	 */
	private DownloadRequest createRequest(DownloadTask task, boolean useNextHostAddress) {
		DownloadRequest request = null;
		ArrayList<String> hostAddresses = null;

		if (task.getProcessLocalInfo().get("ips") instanceof ArrayList) {
			hostAddresses = (ArrayList) task.getProcessLocalInfo().get("ips");
		}

		if (hostAddresses != null && hostAddresses.size() > 0) {

			int index = 0;

			if (task.getProcessLocalInfo().get("lastipindex") instanceof Integer) {

				if (useNextHostAddress == true) {
					index = (Integer) task.getProcessLocalInfo().get("lastipindex");
					index++;
				}

				if (index >= hostAddresses.size()) {
					index = 0;
				}
			}

			task.getProcessLocalInfo().put("lastipindex", index);
			request = DownloadRequestBuilder.createRequest(task,
					hostAddresses.get(index));
		}
		return request;
	}

	/**
	 * The task is put into the map before its request exists so it holds a slot during
	 * asynchronous resolution. If no request can be built it is removed again; if resolution
	 * returns nothing it goes back to the end of the waiting list.
	 */
	private void startDownload(final DownloadTask task, DownloadRequest request) {
		if (task != null) {
			mSubmitedTasks.put(task, request);
			if (request == null) {
				if (mRequestType == JUST_USE_IPS) {
					final DownloadRequest realRequest = createRequest(task, true);
					if (realRequest != null) {
						mSubmitedTasks.put(task, realRequest);
						startDownload(realRequest);
					} else {
						final ArrayList<String> hostAddressedFromDns = new ArrayList<String>();
						String downloadUrl = task.getString("url");
						final String host = DownloadUtil.getHostFromUrl(downloadUrl);
						ThreadManager.post(0, null, new Runnable() {

							@Override
							public void run() {
								if (StringUtils.isEmpty(host) == false) {
									hostAddressedFromDns.addAll(getHostAddresses(host, false));
								}
							}

						}, new Runnable() {

							@Override
							public void run() {
								DownloadRequest realRequest = null;

								if (hostAddressedFromDns.isEmpty() == false) {
									task.getProcessLocalInfo().put("ips", hostAddressedFromDns);
									task.getProcessLocalInfo().put("lastipindex", 0);

									realRequest = DownloadRequestBuilder.createRequest(task,
											hostAddressedFromDns.get(0));

									if (realRequest != null) {
										mSubmitedTasks.put(task, realRequest);
										startDownload(realRequest);
									} else {
										mSubmitedTasks.remove(task);
									}
								} else {
									mSubmitedTasks.remove(task);
									addToWaitingList(task, null, mWaitingTasks.size());
								}
							}

						}, true);
					}
				} else {
					final DownloadRequest realRequest = DownloadRequestBuilder.createRequest(task);
					if (realRequest != null) {
						mSubmitedTasks.put(task, realRequest);
						startDownload(realRequest);
					} else {
						mSubmitedTasks.remove(task);
					}
				}
			} else {
				startDownload(request);
			}
		}
	}

	/**
	 * Wires success, error and progress callbacks so that all handling happens on the main thread
	 * or queue 2, then submits the request.
	 */
	private void startDownload(final DownloadRequest request) {
		if (request != null) {
			request.setSuccessListener(new ResponseListener() {
				@Override
				public void onResponse(final Object response) {
					if (isInMainThread())
						onSuccessResponse(request, response);
					else
						ThreadManager.post(2, new Runnable() {

							@Override
							public void run() {
								onSuccessResponse(request, response);
							}
						});
				}
			});
			request.setErrorListener(new ResponseErrorListener() {
				@Override
				public void onErrorResponse(final RequestError error) {
					if (isInMainThread())
						DownloadRequestManager.this.onErrorResponse(request, error);
					else
						ThreadManager.post(2, new Runnable() {

							@Override
							public void run() {
								DownloadRequestManager.this.onErrorResponse(request, error);
							}
						});
				}
			});
			request.setProgressListener(new ProgressListener() {
				@Override
				public void onProgress(final ProgressInfo info) {

					if (isInMainThread())
						DownloadRequestManager.this.onProgress(request, info);
					else
						ThreadManager.post(2, new Runnable() {

							@Override
							public void run() {
								DownloadRequestManager.this.onProgress(request, info);
							}
						});
				}
			});
			request.setStartedListener(this);

			RequestManager.instance().submitRequest(request);
		}
	}

	/**
	 * Fills up to 3 - submitted free slots, scanning waiting tasks in order. A task flagged
	 * "tgabove" = 1 is started only when the network type is 1, 4 or 5, and is otherwise skipped
	 * and left in place.
	 */
	private void excuteNextDownloadTasks() {
		if (!mIsNetConnected || mCheckingNet) {
			return;
		}

		int sizeToSubmit = 3 - mSubmitedTasks.size();
		if (sizeToSubmit > 0 && mWaitingTasks.size() > 0) {
			boolean above3g = false;
			if (mNetWorkType == 1 ||
					mNetWorkType == 4) {
				above3g = true;
			} else if (mNetWorkType == 5) {
				above3g = true;
			}

			DownloadTask task = null;
			DownloadRequest request = null;
			boolean needSubmit;
			for (int i = 0; i < mWaitingTasks.size(); i++) {
				WaitingTask waitingTask = mWaitingTasks.get(i);
				needSubmit = false;

				if (waitingTask != null) {
					task = waitingTask.task;
					request = waitingTask.request;
				}

				if (task == null) {
					continue;
				}

				if (task.getInt("tgabove") == 1) {

					if (above3g)
						needSubmit = true;
				} else
					needSubmit = true;

				if (needSubmit) {
					mWaitingTasks.remove(waitingTask);
					// the next waiting task has moved into this index
					i--;
					startDownload(task, request);
					sizeToSubmit--;
					if (sizeToSubmit <= 0) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Progress from requests no longer tracked, for example deleted tasks, is dropped.
	 */
	private void onProgress(DownloadRequest request, ProgressInfo info) {
		DownloadTask task = getTaskFromSubmitedTasks(request);
		if (task != null && mListener != null) {
			mListener.onProgress(task, info);
		}
	}

	private File getTaskFile(DownloadTask task) {
		return DownloadUtil.getTaskFile(task);
	}

	private void onErrorResponse(DownloadRequest request, RequestError error) {
		final DownloadTask task = getTaskFromSubmitedTasks(request);

		if (task != null) {
			mRetryManager.onDownloadErrorResponse(task, request, error);
		}
	}

	/**
	 * Verifies the finished file off the queue: it must exist and be non-empty; if the response
	 * carried a hash, its SHA-1 must match ignoring case; if "unzip" is 1 the file is unpacked in
	 * place. A passing result frees the slot and reports success on queue 2, and any failure
	 * re-enters the error path with EmptyFileError, ShaCheckError or UnzipError.
	 */
	private void onSuccessResponse(final DownloadRequest request, final Object response) {

		final DownloadTask task = getTaskFromSubmitedTasks(request);

		if (task != null) {
			final File taskFile = getTaskFile(task);

			// Without a target path there is nothing to verify, so the task just releases its slot
			// with no callback.
			if (taskFile == null) {
				mSubmitedTasks.remove(task);
				return;
			}

			final String fileSha1 = request.getExtendParam(DownloadRequest.ExtendKey.ETAG);
			final boolean needUnzip = task.getInt("unzip") == 1;

			ThreadManager.post(0, new Runnable() {

				@Override
				public void run() {

					String taskFilePath = taskFile.getPath();
					boolean result = true;
					Exception errorResult = null;

					if (taskFile.exists() == false) {
						result = false;
						errorResult = new EmptyFileError("downloaded file:" + taskFilePath + "not existed");
					} else if (taskFile.length() <= 0) {
						result = false;
						errorResult = new EmptyFileError("downloaded file:" + taskFilePath + "size is 0");
					}

					if (result) {

						if (StringUtils.isEmpty(fileSha1) == false)

							try {
								String sha1 = SHAUtils
										.getFileSHAString(taskFilePath);
								if (fileSha1.equalsIgnoreCase(sha1) == false) {
									result = false;
									errorResult = new ShaCheckError("check SHA1 Hash failed, size:" +
											taskFile.length() + " real hash:" + fileSha1 +
											" wrong hash:" + (sha1 != null ? sha1 : "null"));
								}
							} catch (Exception e) {
								result = false;
								errorResult = new ShaCheckError("check SHA1 Hash failed: size:" +
										taskFile.length() + " " + e.toString());
							}
					}
					if (result && needUnzip == true) {
						try {
							DownloadUtil.unzip(taskFilePath, taskFilePath);
						} catch (UnzipError e) {
							result = false;
							errorResult = e;
						}
					}

					final boolean fResult = result;
					final Exception fErrorResult = errorResult;

					ThreadManager.post(2, new Runnable() {

						@Override
						public void run() {
							if (fResult) {
								mSubmitedTasks.remove(task);
								excuteNextDownloadTasks();
								if (mListener != null) {
									mListener.onSuccess(task);
								}
							} else {
								mRetryManager.onDownloadErrorResponse(task, request, fErrorResult);
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Called by the request; moved to the main thread or queue 2 before the task is looked up.
	 */
	@Override
	public void onStarted(final DownloadRequest request) {
		if (request != null) {
			if (isInMainThread())
				onRequestStarted(request);
			else
				ThreadManager.post(2, new Runnable() {

					@Override
					public void run() {
						onRequestStarted(request);
					}
				});
		}
	}

	private void onRequestStarted(DownloadRequest request) {
		DownloadTask task = getTaskFromSubmitedTasks(request);
		if (task != null && mListener != null) {
			mListener.onStarted(task);
		}
	}

	/**
	 * Registers at most once; network state is refreshed first so checks made after this point see
	 * current connectivity.
	 */
	private void registerNetWorkReceiver() {
		if (mNetWorkBroadcastReceiver == null) {
			updateNetWorkInfo();
			mNetWorkBroadcastReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					onNetConnectChanged();
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			BasicConfig.getInstance().getAppContext().registerReceiver(mNetWorkBroadcastReceiver,
					filter);
		}
	}

	/**
	 * Debounces connectivity changes: each broadcast blocks submission and moves the pending check
	 * forward, so a burst of changes leads to a single refresh 5000 ms after the last one, which
	 * then fills free slots.
	 */
	public void onNetConnectChanged() {
		mCheckingNet = true;
		if (mCheckNetRunnable != null) {
			ThreadManager.removeRunnable(mCheckNetRunnable);
		} else {
			mCheckNetRunnable = new Runnable() {
				
				@Override
				public void run() {
					mCheckingNet = false;
					updateNetWorkInfo();
					excuteNextDownloadTasks();
				}
			};
		}
		ThreadManager.postDelayed(2, mCheckNetRunnable, 5000);
	}
}
