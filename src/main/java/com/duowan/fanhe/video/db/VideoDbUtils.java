/*
 * Caches recommended videos in an ORMLite table of RecommendVideo rows, ordered by orderVal, where
 * larger values sit nearer the top. addTop and addBottom give incoming VRecommendVideo items
 * orderVal numbers above or below the stored rows and then write them. getVideos pages downward
 * ten rows at a time using pageLine as the cursor, and tryClear trims the table to 128 rows.
 * Exceptions are logged and swallowed, so callers get an empty list or 0 instead of an error.
 */
package com.duowan.fanhe.video.db;

import android.content.Context;
import android.util.Log;

import com.duowan.fanhe.video.db.local.RecommendVideo;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.db.remote.VRecommendVideo;
import com.duowan.vhuya.player.VideoInfoModel;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.List;

public class VideoDbUtils {

	String	TAG			= "VideoDbUtils";

	/**
	 * pageLine starts at construction time, so the first getVideos call returns rows whose
	 * orderVal is below that moment, highest first.
	 */
	long	pageLine	= System.currentTimeMillis();

	public VideoDbUtils(Context context) {
		if (videoDao == null) {
			VideoDbHelper dbHelper = new VideoDbHelper(context);
			try {
				videoDao = dbHelper.getDao(RecommendVideo.class);
			} catch (Throwable ex) {
				Log.e(TAG, "", ex);
			}
		}
	}

	public Dao<RecommendVideo, Integer>	videoDao	= null;

	public void tryClear() {
		try {
			// This counts rows above the 128 limit; with 150 rows, the 22 with the smallest
			// orderVal (the bottom of the list) are deleted.
			long yichu = videoDao.countOf() - 128L;
			if (yichu > 0) {
				List<RecommendVideo> dellist = videoDao.queryBuilder().limit(yichu).orderBy("orderVal", true).query();
				if (dellist != null) {
					videoDao.delete(dellist);
				}
			}
		} catch (Throwable ex) {
			Log.e(TAG, "", ex);
		}
	}

	/**
	 * A failure stops the loop at that item, and items already written stay in the table.
	 */
	public void createOrUpdateList(List<RecommendVideo> lists) {
		try {
			for (RecommendVideo d : lists) {
				videoDao.createOrUpdate(d);
			}
		} catch (Throwable ex) {
			Log.e(TAG, "", ex);
		}
	}

	public void delectItem(long vid) {
		try {
			DeleteBuilder<RecommendVideo, Integer> deleteBuilder = videoDao.deleteBuilder();
			deleteBuilder.where().eq("id", vid);
			deleteBuilder.delete();
		} catch (Throwable ex) {
			Log.e(TAG, "", ex);
		}
	}

	public void createOrUpdateVList(List<VRecommendVideo> lists) {

		List<RecommendVideo> listsBeans = new ArrayList();
		for (VRecommendVideo vRecommendVideo : lists) {
			RecommendVideo d = new RecommendVideo();
			d.id = vRecommendVideo.id;
			d.videoId = vRecommendVideo.videoId;
			d.cover = vRecommendVideo.cover;
			d.createTime = vRecommendVideo.createTime;

			d.gifCover = vRecommendVideo.gifCover;
			d.height = vRecommendVideo.height;
			d.len = vRecommendVideo.len;
			d.playCount = vRecommendVideo.playCount;
			d.title = vRecommendVideo.title;
			d.width = vRecommendVideo.width;
			
			try {
				// videoInfo is stored as a JSON string; if serialization throws, videoInfoStr is
				// left unset and the row is still saved.
				d.videoInfoStr = new Gson().toJson(vRecommendVideo.videoInfo);
			} catch (Throwable e1) {
				e1.printStackTrace();
			}

			// Account fields are copied only when an account is present.
			if (vRecommendVideo.mAccount != null) {
				d.a_img = vRecommendVideo.mAccount.img;
				d.a_name = vRecommendVideo.mAccount.name;
				d.a_id = vRecommendVideo.mAccount.id;
				d.a_uid = vRecommendVideo.mAccount.uid;
			}

			d.orderVal = vRecommendVideo._dbOrderVal;
			listsBeans.add(d);
		}

		createOrUpdateList(listsBeans);

	}

	// 添加到顶部，排序值按当前时间递减
	public void addTop(List<VRecommendVideo> lists) {
		if (lists == null || lists.isEmpty()) {
			return;
		}

		// Values count down from now, so the first item ranks highest; with now = 1000, three
		// items get 1000, 999 and 998.
		long time = System.currentTimeMillis();
		for (VRecommendVideo obj : lists) {
			obj._dbOrderVal = time--;
		}

		createOrUpdateVList(lists);

	}

	public void addBottom(List<VRecommendVideo> lists) {
		if (lists == null || lists.isEmpty()) {
			return;
		}

		try {
			long time = System.currentTimeMillis();

			// This finds the row with the smallest orderVal so new items go below it; with a
			// smallest value of 500 they get 499, 498 and so on. An empty table starts from now -
			// 1.
			List<RecommendVideo> list = videoDao.queryBuilder().limit(1L).orderBy("orderVal", true).query();
			if (!list.isEmpty()) {
				time = list.get(0).orderVal;
			}

			for (VRecommendVideo obj : lists) {
				obj._dbOrderVal = --time;
			}

			if (!lists.isEmpty()) {
				// pageLine moves to the last appended item, so the next getVideos returns rows
				// strictly below it.
				pageLine = lists.get(lists.size() - 1)._dbOrderVal;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The items are written even when the lookup above throws, using whatever orderVal values
		// were assigned before the failure.
		createOrUpdateVList(lists);
	}

	public int getCount() {
		try {
			return (int) videoDao.countOf();
		} catch (Throwable ex) {
			Log.e(TAG, "", ex);
			return 0;
		}
	}

	public List<VRecommendVideo> getVideos() {
		List<VRecommendVideo> list = new ArrayList();
		try {
			// This reads up to ten rows strictly below pageLine, highest orderVal first.
			List<RecommendVideo> dblist = videoDao.queryBuilder().limit(10L).orderBy("orderVal", false).where().lt ("orderVal", pageLine).query();
			if (dblist != null && !dblist.isEmpty()) {
				long order = 0;

				for (RecommendVideo video : dblist) {
					VRecommendVideo d = new VRecommendVideo();
					d.videoId = video.videoId;
					d.id = video.id;
					d.cover = video.cover;
					d.createTime = video.createTime;

					d.gifCover = video.gifCover;
					d.height = video.height;
					d.len = video.len;
					d.playCount = video.playCount;
					d.title = video.title;
					d.width = video.width;

					// An Account is always created, even for rows saved without one, so its fields
					// may be null.
					d.mAccount = new MainVideoItem.Account();
					d.mAccount.img = video.a_img;
					d.mAccount.name = video.a_name;
					d.mAccount.id = video.a_id;
					d.mAccount.uid = video.a_uid;

					d._dbOrderVal = video.orderVal;
					
					try {
						d.videoInfo = new Gson().fromJson(video.videoInfoStr, VideoInfoModel.class);
					} catch (Throwable e) {
						e.printStackTrace();
					}

					order = video.orderVal;
					list.add(d);
				}

				// pageLine moves to the last row read, which has the smallest orderVal, so the
				// next call continues below it; an empty result leaves it unchanged.
				pageLine = order;
			}
		} catch (Throwable ex) {
			Log.e(TAG, "", ex);
		}
		return list;
	}

}
