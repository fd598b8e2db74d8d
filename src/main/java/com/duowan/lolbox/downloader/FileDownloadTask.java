/*
 * Downloads one URL to a local file on a worker thread and reports the outcome through two
 * listeners. run first blocks while the engine's shared pause flag is set. downloadFile then
 * streams the HTTP body into localPath plus ".temp" and renames it to localPath when the stream
 * ends. Cancel and pause are checked between chunks. On every exit the task removes itself from
 * the engine and asks it to start the next queued task.
 */
package com.duowan.lolbox.downloader;

import android.os.Handler;
import android.util.Log;

import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.downloader.offline.IFileDownloadStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileDownloadTask extends Thread implements Runnable{

	private static final String TAG = FileDownloadTask.class.getSimpleName();
	private final String EXTRA_NAME = ".temp"; // 下载的文件名需要加上.temp后缀，完成后再把.temp后缀去掉

	/**
	 * Last computed percentage, written by the read loop and read by the engine for getCurrProg
	 * and for replaying progress to a new listener; it stays 0 when no content length is known.
	 */
	public int currProg = 0; // 当前进度

	public FileLoadingEngine fileLoadingEngine;
	public Handler handler;
	public String url;
	public String localPath;
	public FileDownloadingListener listener;
	public IFileDownloadStateListener stateListener;
	public DownTaskLock downTaskLock = new DownTaskLock(); // 下载时的锁
	/**
	 * When false, every callback except onLoadingStarted runs directly on the download thread;
	 * onLoadingStarted is always posted to the handler.
	 */
	public boolean callbackInUI = true;//回调函数是否在UI线程中运行

	public boolean isCallbackInUI() {
		return callbackInUI;
	}

	public void setCallbackInUI(boolean callbackInUI) {
		this.callbackInUI = callbackInUI;
	}

	public IFileDownloadStateListener getStateListener() {
		return stateListener;
	}

	public void setStateListener(IFileDownloadStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * 返回当前线程ID号
	 * 
	 * @return 线程ID
	 */
	public long getThreadId() {
		return Thread.currentThread().getId();
	}

	public String getThreadName() {
		return Thread.currentThread().getName();
	}

	public FileDownloadTask(FileLoadingEngine fileLoadingEngine, Handler handler,
			String url, String localPath, FileDownloadingListener listener) {
		this.fileLoadingEngine = fileLoadingEngine;
		this.handler = handler;
		this.url = url;
		this.localPath = localPath;
		this.listener = listener;
	}

	@Override
	public boolean equals(Object obj) {
		boolean retV = false;
		if (obj != null) {
			if (obj instanceof FileDownloadTask) {
				try {

					// Tasks with the same url are equal, which lets the engine's
					// downloadTaskList.remove find a queued task by url alone.
					retV = this.url.equals(((FileDownloadTask) obj).url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return retV;
	}

	@Override
	public void run() {
		waitIfPause();
		downloadFile(localPath, url);
	}

	private void waitIfPause() {
		final AtomicBoolean pause = fileLoadingEngine.getPause();
		synchronized (pause) {
			if (pause.get()) {
				try {
					pause.wait();
				} catch (InterruptedException e) {
					// An interrupted wait is reported only on the non-UI path, and run then goes
					// on to download anyway.
					if (!callbackInUI) {
						if (stateListener != null) {
							stateListener.onLoadingStop(url, "Interrupted");
						}
					}
					
					e.printStackTrace();
				}
			}
		}
	}
	private volatile boolean isCancel = false;
	public void cancel() {
		isCancel = true;
	}
	/**
	 * 下载文件
	 * 
	 * @param localpath
	 *            :保存到本地的文件路径，下载过程中文件名加上.temp后缀
	 * @param urlpath
	 *            :下载的地址
	 */
	public void downloadFile(final String localpath, final String urlpath) {
		File file = null;
		FileOutputStream out = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			// This is a JVM-wide system property, so it turns off persistent connections for every
			// HttpURLConnection in the process, not just this one.
			System.setProperty("http.keepAlive", "false");
			file = new File(localpath + EXTRA_NAME);

			if (!file.exists()) {
				File parent = file.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				file.createNewFile();
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onLoadingStarted(urlpath);
					}

				}
			});

			URL connUrl = new URL(urlpath);
			conn = (HttpURLConnection) connUrl
					.openConnection();
			
	
			// 获取dns
			try {
				// The extra DNS lookup runs only for FileDownloadingListenerExt listeners, and a
				// failed lookup is swallowed so it cannot stop the download.
				if (listener != null && listener instanceof FileDownloadingListenerExt) {
					InetAddress address = InetAddress.getByName(connUrl.getHost());
					if (address != null) {
						((FileDownloadingListenerExt) listener).onDnsSuccess(address.getHostAddress());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("GET");
			// 获取需要下载的总长度
			double filesize = conn.getContentLength();
			int code = conn.getResponseCode();
			if (code == 200) {
				out = new FileOutputStream(file);
				in = conn.getInputStream();
				int len = 0;
				byte[] buf = new byte[512];
				// 当前读到的总长度
				double filecurrsize = 0;
				double last = 0;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					filecurrsize += len;
					if (filesize > 0) {
						// Example: filesize 10000 with 512-byte reads gives b = 5.12 after the
						// first chunk, more than 3 above last (0), so 5 is reported and last
						// becomes 5.12; the next report is 10 at 10.24.
						final double b = 100 * filecurrsize / filesize;
						currProg = (int) b;
						// 进度变化超过3%时才回调，减少回调频率
						if ((b - last) > 3) {
							last = b;
							final int p = ((int) b);
							if (callbackInUI) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (listener != null) {
											listener.onLoadingProgressUpdate(
													url,p);
										}

									}
								});
							
							} else {
								if (listener != null) {
									listener.onLoadingProgressUpdate(url,p);
								}
							}
						}
					}
					// On cancel the streams close, the temp file is deleted and stateListener gets
					// "Cancel"; the finally block still runs.
					if (isCancel) {
						in.close();
						out.close();
						if (file != null ) {
							file.delete();
						}
						if (callbackInUI) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (stateListener != null) {
										stateListener.onLoadingStop(url, "Cancel");
									}
								}
							});
						} else {
							if (stateListener != null) {
								stateListener.onLoadingStop(url, "Cancel");
							}
						}
						return;
					}
					
					// While isPause is set, the pause callback is sent and waitDL then blocks this
					// thread until notifyDL is called on the same lock.
					if (downTaskLock.isPause) {
						// 发出暂停回调
						if (callbackInUI) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (stateListener != null) {
										stateListener.onLoadingPause(url, "Pause");
									}
								}
							});

						} else {
							if (stateListener != null) {
								stateListener.onLoadingPause(url, "Pause");
							}
						}
					}
					//等待下载的锁
					downTaskLock.waitDL();
				}

				in.close();
				out.close();
				// The rename happens only after end of stream, so localpath receives only a fully
				// read body.
				file.renameTo(new File(localpath));
				if (callbackInUI) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.onLoadingComplete(url,localpath);
							}
						}
					});

				} else {
					if (listener != null) {
						listener.onLoadingComplete(url,localpath);
					}
				}

			} else {
				// Any status other than 200, including other 2xx codes, is reported as a failure
				// carrying the code.
				if (callbackInUI) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.onLoadingFailed(url,"下载失败,返回码" + code);
							}

						}
					});

				} else {
					if (listener != null) {
						listener.onLoadingFailed(url,"下载失败,返回码" + code);
					}

				}

			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Inside downloadFile only waitDL throws InterruptedException; the temp file is kept
			// and a stop is reported instead of a failure.
			if (e instanceof InterruptedException) {
				// 中断了，直接回调中断
				if (callbackInUI) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (stateListener != null) {
								stateListener.onLoadingStop(url, "Interrupted");
							}
						}
					});
				} else {
					if (stateListener != null) {
						stateListener.onLoadingStop(url, "Interrupted");
					}
				}
				return;
			}
			if (file != null && file.exists()) {
				// 出错则删除 .temp文件
				file.delete();
			}
			
			if (callbackInUI) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onLoadingFailed(url,e.getMessage());
						}

					}
				});

			} else {
				if (listener != null) {
					listener.onLoadingFailed(url,e.getMessage());
				}
				
			}
		
		} finally{
			Log.d(TAG, "thread finally");
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Runs on every exit, including the early returns, so the url can be submitted again
			// and the engine can start the next queued task.
			fileLoadingEngine.removeDownloadTask(this);
			fileLoadingEngine.updateDownloadTaskList();
		}
	}
	
	
	
	/**
	 * 再次运行时的锁
	 */
	public class DownTaskLock{
	
		//是否暂停了
		public boolean isPause;
		
		/**
		 * 去掉暂停锁，让暂停的继续下载
		 */
		public synchronized void notifyDL(){
			// Only wakes waiters; callers must clear isPause first, or the loop sees it still set
			// after the next chunk and waits again.
			notifyAll();
		}
		
		/**
		 * 暂停下载
		 */
		public synchronized void waitDL() throws InterruptedException{
			if (isPause) {
				DebugLog.d("DownLock", "----------waitDL()------------" + this);
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Rethrown so downloadFile's catch treats it as an interruption and reports
					// onLoadingStop.
					throw e;
				}
			}
		}
	}



	
	
	
}
