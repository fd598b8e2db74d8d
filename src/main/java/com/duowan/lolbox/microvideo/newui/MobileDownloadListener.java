/*
 * Handles the confirm dialog for downloading over a mobile network: OK starts the album download,
 * logs an analytics event and a stat report, and disables the download button. startDownload is
 * static and takes the activity, so the resume dialog can call it too.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.ERankType;

import android.content.DialogInterface;
import android.view.View;

import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.lolbox.downloader.offline.MVAlbumDownEntity;
import com.duowan.lolbox.downloader.offline.OfflineDownloadManager;
import com.duowan.lolbox.model.ModelManager;
import com.umeng.analytics.MobclickAgent;

/**
 * "Download without wifi?": going on downloads the whole album as on wifi.
 */
class MobileDownloadListener implements DialogInterface.OnClickListener {

	private final BoxVideoAlbumContentActivity activity;
	private final View button;

	MobileDownloadListener(BoxVideoAlbumContentActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == ConfirmDialog.OP_OK) {
			startDownload(activity);
			MobclickAgent.onEvent(activity, "video_album_download_click");
			ModelManager.getInstance().getStatModel().report(String.valueOf(activity.albumId), ERankType.RANK_TYPE_ALBUM_DOWNLOAD, 2);
			button.setClickable(false);
		}
	}

	/** Builds the album's download entity once and starts (or resumes) it. */
	static void startDownload(BoxVideoAlbumContentActivity activity) {
		// The entity is built on the first call only, from the moments and albumItem at that time,
		// so albumItem must already be set; later calls resume the same entity.
		if (activity.downloadEntity == null) {
			activity.downloadEntity = new MVAlbumDownEntity();
			activity.downloadEntity.albumId = activity.albumId;
			activity.downloadEntity.setMoments(activity.moments);
			activity.downloadEntity.albumUrl = activity.albumItem.url;
			activity.downloadEntity.albumName = activity.albumItem.name;
		}
		OfflineDownloadManager.getInstance().startDownload(activity, activity.downloadEntity);
	}
}
