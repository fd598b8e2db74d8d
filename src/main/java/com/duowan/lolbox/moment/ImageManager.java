package com.duowan.lolbox.moment;

import android.content.Context;

import com.duowan.lolbox.videoeditor.QueryManager;
import com.duowan.lolbox.videoeditor.bean.FolderItem;

import java.util.List;

/**
 * The device's pictures by folder for the picture pickers, read from the media store (through
 * QueryManager) each time they are asked for; the first folder holds all pictures.
 */
final class ImageManager {
	private static final ImageManager instance = new ImageManager();
	private Context context;

	static ImageManager getInstance() {
		return instance;
	}

	void init(Context context) {
		this.context = context;
	}

	List<FolderItem> getImageBuckets() {
		QueryManager query = new QueryManager();
		query.InitData(context);
		return query.folderItems;
	}

	List<FolderItem> getImageList() {
		return getImageBuckets();
	}
}
