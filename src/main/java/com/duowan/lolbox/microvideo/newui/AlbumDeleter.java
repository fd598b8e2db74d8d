package com.duowan.lolbox.microvideo.newui;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.downloader.offline.MicroVideoDownHelper;
import com.duowan.lolbox.event.BoxVideoAlbumItemDeletedEvent;
import com.duowan.lolbox.event.MicroVideoDownStatusEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Takes a downloaded album off the phone, as the album list does: the lists hear it is gone, its
 * entry and video files are removed, and its status goes back to None.
 */
class AlbumDeleter {

	static void delete(BoxVideoAlbumContentActivity activity) {
		ArrayList<String> urls = new ArrayList<String>();
		for (BoxMoment moment : activity.moments) {
			urls.add(moment.targetUrl);
		}
		BoxVideoAlbumItemDeletedEvent event = new BoxVideoAlbumItemDeletedEvent();
		event.ids.add(activity.albumItem);
		EventBus.getDefault().post(event);
		BoxVideoAlbumHelper.removeBoxVideoListItemSeri(activity.albumItem);
		BoxVideoAlbumHelper.removeLocalVideoAlbumCache(urls);
		MicroVideoDownHelper.getInstance().saveEDownStatus(activity.albumId, EDownStatus.None);
		EventBus.getDefault().post(new MicroVideoDownStatusEvent(activity.albumId, EDownStatus.None));
	}
}
