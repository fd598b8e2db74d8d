package com.duowan.lolbox.downloader.offline;

import android.content.Context;

/**
 * An album's offline download under the name the album screens use; hands on to
 * MicroVideoDownHelper (the status store and the download service's commands).
 */
public class OfflineDownloadManager {

	private static final OfflineDownloadManager instance = new OfflineDownloadManager();

	public static OfflineDownloadManager getInstance() {
		return instance;
	}

	/**
	 * The album's last stored status; null when none was stored.
	 */
	public EDownStatus getDownStatus(long albumId) {
		return MicroVideoDownHelper.getInstance().getEDownStatus(albumId);
	}

	public void startDownload(Context context, MVAlbumDownEntity entity) {
		MicroVideoDownHelper.getInstance().startDL(context, entity);
	}

	public void cancelDownload(Context context, MVAlbumDownEntity entity) {
		MicroVideoDownHelper.getInstance().stopDL(context, entity);
	}
}
