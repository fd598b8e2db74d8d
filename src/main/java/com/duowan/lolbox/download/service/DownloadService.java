/*
 * Commands arrive in onStartCommand, and downloads run on one executor thread, a video at a time
 * in the order start queued them. The active set of page urls is the state both sides share. start
 * adds a url; halt, delete and fail remove it. A running download checks the set before each
 * segment and after each buffer read. Each segment streams into a .tmp file that is renamed when
 * complete, with its progress stored about once a second and broadcast to the registered
 * callbacks.
 */
package com.duowan.lolbox.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.duowan.http.net.down.DownStatus;
import com.duowan.lolbox.download.aidl.IRemoteService;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.entity.DownFile;
import com.duowan.lolbox.download.entity.VideoSeg;
import com.duowan.lolbox.download.entity.VideoSegList;
import com.duowan.lolbox.download.manager.VideoDownloadManager;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.StringUtils;
import com.duowan.lolvideo.videoserver.sitegrab.VideosGet;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads videos, one at a time, segment by segment (VideoSegList), into the download folder.
 * The screens send it requests (VideoHandler: start, pause, stop, delete ... under the extra
 * "method") and follow it through IRemoteService callbacks; the download_entity and
 * download_file tables (DownloadProvider) keep each video's status and each segment's progress,
 * so a download goes on from where it stopped.
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	private final RemoteCallbackList<IRemoteServiceCallback> callbacks = new RemoteCallbackList<IRemoteServiceCallback>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/** Page urls of the videos queued or downloading; removing one stops its download. */
	private final Set<String> active = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private final IRemoteService.Stub binder = new IRemoteService.Stub() {
		@Override
		public void registerCallback(IRemoteServiceCallback callback) throws RemoteException {
			if (callback != null) {
				callbacks.register(callback);
			}
		}

		@Override
		public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException {
			if (callback != null) {
				callbacks.unregister(callback);
			}
		}
	};

	/** Where a downloaded file of the given name is kept. */
	public static String getFilePath(String fileName) {
		return SysDownConfig.getDLSavePath() + File.separator + fileName;
	}

	/** The file name of a video's segment: the md5 of its download id, a '-' and the index. */
	public static String getMd5FileName(String downId, int index) {
		// For example, index 2 gives the 32 hex digits of the id's md5 followed by "-2", so each
		// segment gets its own file.
		return StringUtils.getMd5Str(downId) + "-" + index;
	}

	public static String getMd5FileName(DownEntity entity, int index) {
		return getMd5FileName(entity.downId, index);
	}

	/** The name a segment has while it downloads. */
	public static String getMd5TempFileName(DownEntity entity, int index) {
		return getMd5FileName(entity, index) + ".tmp";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (!SysDownConfig.isInit) {
			SysDownConfig.init(getApplicationContext());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String method = intent.getStringExtra("method");
		DownEntity entity = intent.getParcelableExtra("downEntity");
		// Both extras are read for every method; an unknown or missing method does nothing.
		List<DownEntity> entities = entityList(intent.getSerializableExtra("downEntityList"));
		if ("start".equals(method) || "resumeCheckMemory".equals(method)) {
			start(entity);
		} else if ("pause".equals(method) || "stopCheckMemory".equals(method)) {
			halt(entity, DownStatus.DOWN_TYPE.DL_PAUSE, DownStatus.MSG_TYPE.TYPE_DL_STATUS_PAUSE);
		} else if ("stop".equals(method)) {
			halt(entity, DownStatus.DOWN_TYPE.DL_STOP, DownStatus.MSG_TYPE.TYPE_DL_STATUS_STOP);
		} else if ("stopAll".equals(method)) {
			for (DownEntity e : entities) {
				// Passing -1 keeps each halt silent, so clients get one STOP_ALL broadcast after
				// the loop.
				halt(e, DownStatus.DOWN_TYPE.DL_STOP, -1);
			}
			notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_STATUS_STOP_ALL, null);
		} else if ("deleteDL".equals(method)) {
			// With no entity nothing is removed, yet the DELETE broadcast still goes out with a
			// null entity.
			delete(entity == null ? new ArrayList<DownEntity>() : Collections.singletonList(entity));
			notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_STATUS_DELETE, entity);
		} else if ("deleteMultiDL".equals(method)) {
			delete(entities);
			notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_STATUS_DELETE, null);
		} else if ("deleteAllDL".equals(method)) {
			// Clearing the set stops the running download at its next check and makes any queued
			// one return at once.
			active.clear();
			DownloadProvider.removeAllDownloadVideos();
			notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_STATUS_DELETE_ALL, null);
		} else if ("checkDLStatus".equals(method)) {
			// Restarts the videos the store left waiting or downloading, for example when the
			// process ended mid-download; start skips any that are already in the active set.
			for (DownEntity e : DownloadProvider.getNotFinishDlVideos()) {
				if (e.dlStatus == DownStatus.DOWN_TYPE.DL_ING || e.dlStatus == DownStatus.DOWN_TYPE.DL_WAIT) {
					start(e);
				}
			}
		} else if ("stopService".equals(method)) {
			active.clear();
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		active.clear();
		// The set is cleared first so a running download also stops at its next check; shutdownNow
		// drops the queued ones.
		executor.shutdownNow();
		callbacks.kill();
		super.onDestroy();
	}

	/**
	 * Keeps only the DownEntity elements of a list extra; null or a non-list gives an empty list,
	 * so the loops never see null.
	 */
	private static List<DownEntity> entityList(Serializable extra) {
		List<DownEntity> list = new ArrayList<DownEntity>();
		if (extra instanceof List) {
			for (Object o : (List<?>) extra) {
				if (o instanceof DownEntity) {
					list.add((DownEntity) o);
				}
			}
		}
		return list;
	}

	/**
	 * Queues the video; it waits until the downloads before it are done.
	 */
	private void start(final DownEntity entity) {
		// Set.add returns false for a url already queued or downloading, so a repeated start is
		// ignored, as is a null entity or page url.
		if (entity == null || entity.pageUrl == null || !active.add(entity.pageUrl)) {
			return;
		}
		DownloadProvider.setDLVideoStatus(entity, DownStatus.DOWN_TYPE.DL_WAIT);
		notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_STATUS_WAIT, entity);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(entity);
			}
		});
	}

	private void halt(DownEntity entity, int status, int message) {
		if (entity == null) {
			return;
		}
		// A queued download then returns at its first check; a running one stops at its next
		// check.
		active.remove(entity.pageUrl);
		DownloadProvider.setDLVideoStatus(entity, status);
		if (message >= 0) {
			notifyStatus(message, entity);
		}
	}

	private void delete(List<DownEntity> entities) {
		List<String> pageUrls = new ArrayList<String>();
		for (DownEntity e : entities) {
			active.remove(e.pageUrl);
			pageUrls.add(e.pageUrl);
		}
		DownloadProvider.removeDlVideoByPageUrl(pageUrls);
	}

	private void download(DownEntity entity) {
		if (!active.contains(entity.pageUrl)) {
			return;
		}
		DownloadProvider.setDLVideoStatus(entity, DownStatus.DOWN_TYPE.DL_ING);
		notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_STATUS_START, entity);
		List<VideoSeg> segs = VideoSegList.parseVidsInfo(entity).videoTotalSegs;
		try {
			for (int i = 0; i < segs.size(); i++) {
				if (!active.contains(entity.pageUrl)) {
					return;
				}
				// Segments recorded as done are skipped, so a resumed video fetches only the rest:
				// with 5 segments and 0 to 2 done, work starts at index 3.
				if (DownloadProvider.checkDlFileDone(getMd5FileName(entity, i))) {
					continue;
				}
				VideoSeg seg = segs.get(i);
				String url = VideosGet.getVideoUrls(seg.getVideoProvider(), seg.getVid(), seg.videoSegIndex);
				if (url == null || !downloadSegment(entity, i, url)) {
					// A pause, stop or delete removes the url, so only a segment that failed while
					// its video was still active marks the video failed.
					if (active.contains(entity.pageUrl)) {
						fail(entity);
					}
					return;
				}
			}
			active.remove(entity.pageUrl);
			DownloadProvider.resetDLedVideoSize(entity);
			DownloadProvider.setDLVideoStatus(entity, DownStatus.DOWN_TYPE.DL_FINISH);
			VideoDownloadManager.getInstance().setHasNewFinished(true);
			notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_FINISH, entity);
		} catch (Exception e) {
			DebugLog.e(TAG, "download " + entity.pageUrl + ": " + e);
			fail(entity);
		}
	}

	private void fail(DownEntity entity) {
		active.remove(entity.pageUrl);
		DownloadProvider.setDLVideoStatus(entity, DownStatus.DOWN_TYPE.DL_ERROR);
		notifyStatus(DownStatus.MSG_TYPE.TYPE_DL_FAILED, entity);
	}

	/**
	 * Downloads one segment into its temporary file, from where an earlier try stopped, and
	 * renames it when complete. False when it failed or was stopped.
	 */
	private boolean downloadSegment(DownEntity entity, int index, String url) throws Exception {
		DownFile file = new DownFile();
		file.fileName = getMd5FileName(entity, index);
		file.tempFileName = getMd5TempFileName(entity, index);
		File temp = new File(getFilePath(file.tempFileName));
		temp.getParentFile().mkdirs();
		// The temp file's length is where an earlier try stopped: 300000 bytes there sends the
		// header Range: bytes=300000- below.
		long done = temp.exists() ? temp.length() : 0;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30 * 1000);
		connection.setReadTimeout(30 * 1000);
		if (done > 0) {
			connection.setRequestProperty("Range", "bytes=" + done + "-");
		}
		int code = connection.getResponseCode();
		// Any other code, such as 404 or 416, makes the segment and so the video fail.
		if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
			connection.disconnect();
			return false;
		}
		// 200 means the server ignored Range and sent the whole file, so writing starts over at
		// byte 0.
		if (code == HttpURLConnection.HTTP_OK) {
			done = 0;
		}
		int contentLength = connection.getContentLength();
		// 300000 bytes already there plus a content length of 700000 give 1000000; an unknown
		// length (-1) gives 0.
		file.length = contentLength >= 0 ? done + contentLength : 0;
		InputStream in = connection.getInputStream();
		RandomAccessFile out = new RandomAccessFile(temp, "rw");
		try {
			out.seek(done);
			byte[] buffer = new byte[64 * 1024];
			long started = System.currentTimeMillis();
			long lastReport = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				// Stopped mid-segment: the bytes so far are recorded before returning, and the
				// temp file stays for the next try.
				if (!active.contains(entity.pageUrl)) {
					file.size = done;
					DownloadProvider.addVideoFile(entity, file, false);
					return false;
				}
				out.write(buffer, 0, n);
				done += n;
				long now = System.currentTimeMillis();
				// lastReport starts at 0, so the first read reports at once, then at most once a
				// second.
				if (now - lastReport >= 1000) {
					lastReport = now;
					file.size = done;
					DownloadProvider.addVideoFile(entity, file, false);
					// done is divided by the whole seconds since this request began, at least 1:
					// 3000000 bytes after 2 seconds give getSizeDesc(1500000), "1.5M/s".
					long seconds = Math.max(1, (now - started) / 1000);
					notifyProgress(entity, file.length, done, StringUtils.getSizeDesc(done / seconds) + "/s");
				}
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
		file.size = done;
		file.length = done;
		file.dl_time = System.currentTimeMillis();
		// A failed rename returns false, which fails the video while it is still active.
		if (!temp.renameTo(new File(getFilePath(file.fileName)))) {
			return false;
		}
		DownloadProvider.addVideoFile(entity, file, true);
		notifyProgress(entity, file.length, done, "");
		return true;
	}

	/**
	 * Synchronized because both threads broadcast, and RemoteCallbackList allows only one
	 * broadcast at a time; a client whose call throws RemoteException is skipped.
	 */
	private synchronized void notifyStatus(int what, DownEntity entity) {
		int n = callbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				callbacks.getBroadcastItem(i).notifyStatusChangedUI(what, entity);
			} catch (RemoteException e) {
			}
		}
		callbacks.finishBroadcast();
	}

	/**
	 * Sends the segment's own length and bytes done, not the whole video's.
	 */
	private synchronized void notifyProgress(DownEntity entity, long length, long size, String speed) {
		int n = callbacks.beginBroadcast();
		for (int i = 0; i < n; i++) {
			try {
				callbacks.getBroadcastItem(i).notifyProgressChangedUI(DownStatus.MSG_TYPE.TYPE_DL_PROGRESS, entity,
						entity.downTitle, length, size, speed);
			} catch (RemoteException e) {
			}
		}
		callbacks.finishBroadcast();
	}
}
