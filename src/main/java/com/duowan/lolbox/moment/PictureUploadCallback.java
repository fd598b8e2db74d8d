/*
 * Receives PictureUploader's results for the post screen; only the outcome matters, so the start
 * and progress callbacks are empty.
 */
package com.duowan.lolbox.moment;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.utils.PictureUploader;
import com.duowan.lolbox.view.BoxToast;

import java.util.ArrayList;

/**
 * The post screen's picture upload: once all pictures are up the moment is posted with their
 * addresses; a failed picture stops the post.
 */
class PictureUploadCallback implements PictureUploader.OnPictureListLoaderListener {
	final MomentPostNewsActivity activity;
	private final String content;
	private final String link;

	PictureUploadCallback(MomentPostNewsActivity activity, String content, String link) {
		this.activity = activity;
		this.content = content;
		this.link = link;
	}

	@Override
	public void loadStarted(int taskId) {
	}

	@Override
	public void loadSuccess(int taskId, ArrayList<String> localPathList, ArrayList<String> urlList) {
		// The uploaded urlList, not the local paths, goes into the post, along with the content
		// and link captured when the upload began and the activity's current filter and topic.
		activity.postNews(content, link, urlList, activity.filterCond, activity.topic);
	}

	@Override
	public void loadFailed(int taskId, ArrayList<String> urlList, int failedLptIdx, String errMsg) {
		// The loading view is hidden here; on success it stays until the post itself answers.
		activity.loadingView.setVisibility(View.GONE);
		BoxToast.makeText("上传图片失败，请稍后重试!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void loadProgress(int taskId, int lptIdx, String localPath, int prog) {
	}
}
