package com.duowan.lolbox.moment;

import MDW.VideoInfo;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback2;

import java.util.ArrayList;

/**
 * A page of someone's videos answered (with the id the next page starts from): a refresh
 * replaces the videos, a next page adds to them.
 */
class SomeoneVideoListCallback implements MUICallback2<ArrayList<VideoInfo>, Long> {
	final MomentSomeoneVideoFragment fragment;
	private final boolean refresh;

	SomeoneVideoListCallback(MomentSomeoneVideoFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onResponse(DataFrom from, int code, ArrayList<VideoInfo> videos, Long nextId) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (from == DataFrom.NET || code != 0) {
			fragment.loadDone();
		}
		if (code == 0 && videos != null) {
			if (refresh) {
				fragment.videoList.clear();
			}
			fragment.videoList.addAll(MomentSomeoneVideoFragment.access$1800(videos));
			if (nextId != null) {
				fragment.lastVideoId = nextId;
			}
			fragment.videoAdapter.notifyDataSetChanged();
		}
	}
}
