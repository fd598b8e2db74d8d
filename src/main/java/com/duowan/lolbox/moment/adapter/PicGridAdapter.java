package com.duowan.lolbox.moment.adapter;

import android.app.Activity;

import com.duowan.lolbox.videoeditor.bean.FolderItem;

import java.util.List;

/**
 * The picture folders under the name the other picker screen uses.
 */
public class PicGridAdapter extends ImageBucketAdapter {

	public PicGridAdapter(Activity activity, List<FolderItem> folders) {
		super(activity, folders);
	}
}
