/*
 * Continues a picture post after the upload. Success hands the uploaded addresses to the
 * fragment's postMoment with its stored push flag, filter, topic, bar and type. Failure hides the
 * loading view, shows an error and logs the result.
 */
package com.duowan.lolbox.moment;

import android.text.TextUtils;
import android.view.View;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The post's pictures uploaded: the moment is posted with their addresses (a match post with its
 * "#leftvsright#" tag). A failed upload gives the post button back.
 */
class MediaListUploadCallback extends VideoAudioUploader.OnFileListLoaderListenerAdapter {
	final BoxMomentPostBaseFragment fragment;
	private final String content;

	MediaListUploadCallback(BoxMomentPostBaseFragment fragment, String content) {
		this.fragment = fragment;
		this.content = content;
	}

	@Override
	public void loadSuccess(int uploadTaskId, ArrayList<String> localPathList, ArrayList<String> netUrlList) {
		// Without an attached activity the post is dropped, and no analytics event is logged for
		// it.
		if (fragment.getActivity() == null) {
			return;
		}
		MobclickAgent.onEvent(fragment.getActivity(), "moment_picture_upload_result", "SUCCESS");
		String text = content;
		if (!TextUtils.isEmpty(fragment.heroNameLeft) && !TextUtils.isEmpty(fragment.heroNameRight)) {
			// The tag is added only when both hero names are set; for example, content "gg" with
			// left "A" and right "B" posts "gg#AvsB#".
			text = content + "#" + fragment.heroNameLeft + "vs" + fragment.heroNameRight + "#";
		}
		fragment.postMoment(text, null, fragment.pushRequested, netUrlList, fragment.filterCondition, fragment.topic, fragment.barId,
				fragment.momentType);
	}

	@Override
	public void loadFailed(int uploadTaskId, ArrayList<String> failUrlList, int failListSize, String desc) {
		fragment.loadingView.setVisibility(View.GONE);
		ToastUtil.showError("发布失败");
		fragment.actionBar.getRightView().setEnabled(true);
		if (fragment.getActivity() != null) {
			MobclickAgent.onEvent(fragment.getActivity(), "moment_picture_upload_result", "FAILED");
		}
	}
}
