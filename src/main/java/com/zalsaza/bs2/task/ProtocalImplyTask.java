/*
 * Deletes and downloads files on the storage service as background tasks that speak raw HTTP over
 * the socket managed by BaseClient. Each inner task builds a request in the shared httpHeader,
 * writes it to the socket, reads an HttpResponse and hands a CallRet or DownloadRet to the
 * listener through onResult. A caught exception is returned as a Result carrying it, and
 * onPostExecute then passes that Result to OnError. The tasks call the listener without a null
 * check, so they need an instance built with the listener constructor.
 */
package com.zalsaza.bs2.task;

import android.util.Log;

import com.zalsaza.bs2.AppInfo;
import com.zalsaza.bs2.BS2TaskListener;
import com.zalsaza.bs2.BaseClient;
import com.zalsaza.bs2.Result;
import com.zalsaza.bs2.ret.CallRet;
import com.zalsaza.bs2.ret.DownloadRet;
import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.DebugLog;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Calendar;

public class ProtocalImplyTask extends BaseClient {
	private BS2TaskListener mListener = null;
	/**
	 * Set to the wall-clock start time each time a task begins.
	 */
	private long m1stExecutTime = 0;
	private long mTimeout = 100 * 1000;

	public ProtocalImplyTask(AppInfo appInfo) {
		super(appInfo);
	}

	public ProtocalImplyTask(AppInfo appInfo, BS2TaskListener listener) {
		super(appInfo);
		mListener = listener;
	}

	/**
	 * 删除单个文件
	 * 
	 */
	public class DeleteFileTask extends GenericTask {
		public DeleteFileTask() {
			mTaskName = "DeleteFileTask";
			fullHost = appInfo.getBucket() + ".upload.storage.example";
		}

		@Override
		protected Result _doInBackground(TaskParams... params) {
			m1stExecutTime = System.currentTimeMillis();
			mListener.onBeginOfTask();
			TaskParams param = params[0];
			try {
				String fileName = param.getString("fileName");

				connect();
				String expires = String.valueOf(Calendar.getInstance()
						.getTimeInMillis() / 1000);
				// The header object belongs to the outer client and is reused, so leftovers from
				// an earlier request are cleared first.
				httpHeader.clear();
				httpHeader.setUri(fileName);
				httpHeader.setMethod("DELETE");
				httpHeader.addHeader("Host",
						fullHost);
				httpHeader
						.addHeader(
								"Date",
								dataformat.format(Calendar.getInstance()
										.getTime()));
				httpHeader.addHeader(
						"Authorization",
						appInfo.getToken());
				String headerString = httpHeader.toString();
				Log.i("YYBS2Test", "req header:\r\n" + headerString);
				socket.getOutputStream().write(headerString.getBytes());

				HttpResponse rsp = new HttpResponse();
				rsp.readResponse(socket.getInputStream());
				mListener.onResult(new CallRet(rsp));

			} catch (Exception e) {
				return new Result(e);
			} finally {
				close();
			}
			// onPostExecute treats an error code of 0 as success.
			return new Result(0);
		}

		@Override
		protected void onPostExecute(Result result) {
			close();
			mListener.onEndOfTask();
			if (result.getErrorCode() != 0) {
				mListener.OnError(result);
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 */
	public class DownLoadFileTask extends GenericTask {
		public DownLoadFileTask() {
			mTaskName = "DownLoadFileTask";
			fullHost = appInfo.getBucket() + ".download.storage.example";
		}

		@Override
		protected Result _doInBackground(TaskParams... params) {
			m1stExecutTime = System.currentTimeMillis();
			mListener.onBeginOfTask();
			TaskParams param = params[0];
			mListener.onProgress(0);
			Socket socketTmp = null;
			try {
				String fileName = param.getString("fileName");
				long rangeBeginPos = param.getLong("rangeBeginPos");
				long rangeEndPos = param.getLong("rangeEndPos");

				connect();
				String expires = String.valueOf(Calendar.getInstance()
						.getTimeInMillis() / 1000 + 3600 * 100);
				httpHeader.clear();
				httpHeader.setUri(fileName);
				httpHeader.setMethod("GET");
				httpHeader.addHeader("Host",
						fullHost);
				httpHeader
						.addHeader(
								"Date",
								dataformat.format(Calendar.getInstance()
										.getTime()));
				httpHeader.addHeader(
						"Authorization",
						appInfo.getToken());
				// A begin of 0 and an end of 1023 send "bytes=0-1023"; equal positions, such as
				// both 0, send no Range header and ask for the whole file.
				if (rangeBeginPos != rangeEndPos) {
					String txt = "bytes=" + String.valueOf(rangeBeginPos) + "-"
							+ String.valueOf(rangeEndPos);
					httpHeader.addHeader(
							"Range", txt);
				}
				String headerString = httpHeader.toString();
				DebugLog.i("req header:\r\n" + headerString);
				socket.getOutputStream().write(headerString.getBytes());
				HttpResponse rsp = new HttpResponse();
				rsp.readResponse(socket.getInputStream());

				// 如果重定向
				if (rsp.getRspCode() == 302) {
					DebugLog.i("302 redirect:");
					DebugLog.i(rsp.getHeaders().toString());

					String location = rsp
							.getHeader("location");
					if (location.toLowerCase().startsWith("http://")) {
						location = location.substring(7);
					}
					String[] items = location.split("/");
					String host = items[0];
					String cmdline = location.substring(host.length() + 1);
					String hostIp = InetAddress.getByName(host).getHostAddress();

					// 防止网络问题认为连接返回错误，再次重连
					socketTmp = null;
					// Makes up to three connection attempts to port 80 of the resolved address;
					// the third failure is rethrown and ends up as the task's error Result.
					for (int i = 0; i < 3; i++) {
						try {
							socketTmp = new Socket(hostIp, 80);
							socketTmp.setKeepAlive(false);
							break;
						} catch (Exception e) {
							// 达到重连次数上限停抛出异常
							if (i == 2)
								throw e;
						}
					}
					// The same header, with its Date, Authorization and any Range, is resent to
					// the redirect host.
					httpHeader.setCmdline(cmdline);
					httpHeader
							.addHeader("Host", host);
					headerString = httpHeader.toString();
					// Progress 50 marks that the redirected request is about to be sent.
					mListener.onProgress(50);
					DebugLog.i("302 redirect header:\r\n" + headerString);
					socketTmp.getOutputStream().write(headerString.getBytes());
					rsp = new HttpResponse();
					rsp.readResponse(socketTmp.getInputStream());
				}
				mListener.onResult(new DownloadRet(rsp));

			} catch (Exception e) {
				return new Result(e);
			} finally {
				close();
				// The redirect socket is separate from the client's own, so it is closed here and
				// any error from closing it is ignored.
				if (socketTmp != null) {
					try {
						socketTmp.close();
					} catch (Exception e) {
					}
				}
			}
			return new Result(0);
		}

		@Override
		protected void onPostExecute(Result result) {
			close();
			if (result.getErrorCode() != 0) {
				mListener.OnError(result);
			} else {
				// Progress reaches 100 only on success, and onEndOfTask follows either the error
				// or the progress report.
				mListener.onProgress(100);
			}
			mListener.onEndOfTask();

		}

	}

}
