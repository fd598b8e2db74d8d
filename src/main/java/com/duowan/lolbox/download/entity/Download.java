/*
 * Download job state behind IDownload: it walks a video's segments through nextIndex, tells
 * whether the segment at that index still has to be fetched, and pauses, resumes or stops the work
 * through two DownLock flags, the worker thread and a thread group. getNextVideoSeg and
 * canDownloadWithVideoSeg share nextIndex; the first advances it and the second only reads it, so
 * the check has to run before taking the segment for both to refer to the same index.
 */
package com.duowan.lolbox.download.entity;

import android.app.Notification;

import com.duowan.http.net.down.DownLock;
import com.duowan.http.net.down.IDownload;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.StringUtils;

/**
 * 下载实体
 */
public class Download implements IDownload {
	private static final String TAG = Download.class.getSimpleName();
	public Notification nf;
	/**
	 * Index of the next segment to hand out; getOrder reports it as this job's order.
	 */
	public int nextIndex;
	public int curSize;
	public int curLength;
	public String downloadKey;
	private Thread dThread;
	public DownLock dlStateLock = new DownLock();

	/**
	 * Second lock with its own pause flag, set and cleared only by pauseForCheckMemory and
	 * resumeForCheckMemory, apart from the pause state in dlStateLock.
	 */
	public DownLock dlLockForCheckMemory = new DownLock();
	public VideoSeg videoSeg;
	public VideoSegList videoSegList;
	public DownEntity downEntity;
	public int downState;
	public int autoTryTime;
	public boolean isDownloadForSeg = false;
	public ThreadGroup threadGroup = new ThreadGroup("DownThreadGroup");

	public Notification getNf() {
		return nf;
	}

	public void setNf(Notification nf) {
		this.nf = nf;
	}

	public int getNextIndex() {
		return nextIndex;
	}

	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

	public int getCurSize() {
		return curSize;
	}

	public void setCurSize(int curSize) {
		this.curSize = curSize;
	}

	public int getCurLength() {
		return curLength;
	}

	public void setCurLength(int curLength) {
		this.curLength = curLength;
	}

	public String getDownloadKey() {
		return downloadKey;
	}

	public void setDownloadKey(String downloadKey) {
		this.downloadKey = downloadKey;
	}

	/**
	 * 下载状态锁
	 */
	public DownLock getDlLock() {
		return dlStateLock;
	}

	public void setDlLock(DownLock dlLock) {
		this.dlStateLock = dlLock;
	}

	public Thread getdThread() {
		return dThread;
	}

	public void setdThread(Thread dThread) {
		this.dThread = dThread;
	}

	/**
	 * Returns the segment at nextIndex, then advances it; with three segments and nextIndex 2 it
	 * returns the third, nextIndex becomes 3, and later calls return null.
	 */
	public VideoSeg getNextVideoSeg() {
		if (videoSegList == null) {
			return null;
		}
		if (videoSegList.videoTotalSegs.size() > 0
				&& nextIndex < videoSegList.videoTotalSegs.size()) {
			return videoSegList.videoTotalSegs.get(nextIndex++);
		}
		return null;
	}

	public VideoSeg getCurrentVideoSeg() {
		return videoSeg;
	}

	public void setCurrentVideoSeg(VideoSeg videoSeg) {
		this.videoSeg = videoSeg;
	}

	public boolean isDownloadForSeg() {
		return isDownloadForSeg;
	}

	public void setDownloadForSeg(boolean isDownloadForSeg) {
		this.isDownloadForSeg = isDownloadForSeg;
	}

	/**
	 * Reads downEntity without a null check, and compares nextIndex with
	 * downEntity.downSegTotalNum rather than with the size of videoSegList.
	 */
	public boolean canDownloadWithVideoSeg() {
		if ((downEntity.down_ids == null)
				|| (downEntity.downSegTotalNum <= 0)) {
			return false;
		}
		DebugLog.i(TAG, "nextIndex: " + nextIndex);
		DebugLog.i(TAG, "video.videoSegTotalNum: "
				+ downEntity.downSegTotalNum);
		if (nextIndex >= downEntity.downSegTotalNum) {
			return false;
		}
		// 已下载过的片段不再下载
		String fileName = StringUtils.getMd5Str(downEntity.pageUrl) + "-" + nextIndex;
		if (downEntity.getFiles() != null
				&& downEntity.getFiles().contains(fileName)) {
			return false;
		}

		return true;
	}

	@Override
	public int getOrder() {
		return nextIndex;
	}

	@Override
	public void addFile(String path) {
	}

	@Override
	public void setDownloadThread(Thread thread) {
		this.dThread = thread;
	}

	@Override
	public boolean isWaiting() {
		// A thread that is TIMED_WAITING, BLOCKED or runnable counts as not waiting.
		if (dThread == null || dThread.getState() == Thread.State.WAITING) {
			return true;
		}
		return false;
	}

	@Override
	public void pause() {
		dlStateLock.isPause = true;
	}

	@Override
	public void resume() {
		dlStateLock.isPause = false;
		dlStateLock.notifyDL();
	}

	public void pauseForCheckMemory() {
		dlLockForCheckMemory.isPause = true;
	}

	public void resumeForCheckMemory() {
		dlLockForCheckMemory.isPause = false;
		dlLockForCheckMemory.notifyDL();
	}

	@Override
	public void stop() {
		// Pauses first, then interrupts the worker and drops the reference, then interrupts every
		// thread in the group; on any exception the reference is still cleared.
		try {
			pause();
			if (null != dThread) {
				dThread.interrupt();
				dThread = null;
			}

			if (null != threadGroup) {
				threadGroup.interrupt();
			}
		} catch (Exception e) {
			dThread = null;
			e.printStackTrace();
		}
	}

	public int getAutoTryTime() {
		return autoTryTime;
	}

	public void setAutoTryTime(int autoTryTime) {
		this.autoTryTime = autoTryTime;
	}

	public ThreadGroup getThreadGroup() {
		return threadGroup;
	}

	public void setThreadGroup(ThreadGroup threadGroup) {
		this.threadGroup = threadGroup;
	}

}
