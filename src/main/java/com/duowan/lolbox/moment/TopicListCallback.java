package com.duowan.lolbox.moment;

import MDW.TopicInfo;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;

import java.util.ArrayList;

/**
 * The test screen's recommended topics, heard once from the cache and once from the network.
 */
class TopicListCallback implements MUICallback<ArrayList<TopicInfo>> {
	final MomemtTest activity;

	TopicListCallback(MomemtTest activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(DataFrom from, int code, ArrayList<TopicInfo> result) {
		Toast.makeText(activity.getApplicationContext(), from + ":" + code + " size:"
				+ (result == null ? 0 : result.size()), Toast.LENGTH_LONG).show();
	}
}
