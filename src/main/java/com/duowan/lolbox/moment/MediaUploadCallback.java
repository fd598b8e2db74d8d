/*
 * Reads the upload server's JSON answer and posts the moment. A non-zero "ret" and any exception,
 * including a missing "ret" or "audio" key, go through the same failure path as a failed upload.
 * Type 4 posts a video through postWithVideoInfo, and type 1 with audioOrTextType 0 posts audio
 * through postMoment. Any other type posts nothing after a successful upload.
 */
package com.duowan.lolbox.moment;

import MDW.EFilterCond;
import MDW.PostVideoInf;

import android.text.TextUtils;
import android.view.View;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The recorded audio or micro video uploaded: the moment is posted with the server's addresses
 * (the audio with its length in seconds; the video with its thumbnail, picture, colour and blurred
 * first frame). A failed upload gives the post button back.
 */
class MediaUploadCallback implements VideoAudioUploader.OnVideoLoaderListener {
	final BoxMomentPostBaseFragment fragment;
	private final String content;
	private final EFilterCond filterCond;
	private final String mediaPath;

	MediaUploadCallback(BoxMomentPostBaseFragment fragment, String content, EFilterCond filterCond, String mediaPath) {
		this.fragment = fragment;
		this.content = content;
		this.filterCond = filterCond;
		this.mediaPath = mediaPath;
	}

	@Override
	public void loadStarted(String localPath) {
	}

	@Override
	public void loadProgress(String localPath, int progress) {
	}

	@Override
	public void loadSuccess(String localPath, String answer) {
		try {
			JSONObject result = new JSONObject(answer);
			if (result.getInt("ret") != 0) {
				loadFailed(localPath, answer);
				return;
			}
			MobclickAgent.onEvent(fragment.getActivity(), "moment_video_audio_upload_result", "SUCCESS");
			if (fragment.momentType == 4) {
				String videoUrl = result.optString("video");
				String thumb = result.optString("minpic");
				String picture = result.optString("pic");
				int width = result.optInt("width");
				int height = result.optInt("height");
				ArrayList<String> pictures = new ArrayList<String>();
				if (!TextUtils.isEmpty(thumb)) {
					// the thumbnail is 300 wide, its height kept in the video's proportion
					if (!BoxMomentPostBaseFragment.hasVideoSize(thumb) && width > 0 && height > 0) {
						// For example, width 640 and height 360 give "?w=300&h=168", since
						// 300*360/640 is 168 after integer division.
						thumb += "?w=300&h=" + (300 * height / width);
					}
					pictures.add(thumb);
				}
				// The full picture gets the video's own size unless it already carries one. When
				// the width or height is missing it is sent as returned.
				if (!BoxMomentPostBaseFragment.hasVideoSize(picture) && width > 0 && height > 0) {
					picture += "?w=" + width + "&h=" + height;
				}
				// The picture is added even when it is empty, and it comes after the thumbnail, so
				// when there is a thumbnail the picture is the second entry.
				pictures.add(picture);
				PostVideoInf videoInf = new PostVideoInf();
				videoInf.iVideoType = fragment.videoType;
				// audioLength is cast to int, so any fraction is dropped.
				videoInf.iDuration = (int) fragment.audioLength;
				videoInf.sBlurPic = result.optString("blur_pic");
				BoxMomentPostBaseFragment.postWithVideoInfo(fragment, content, videoUrl, fragment.pushRequested, pictures, filterCond,
						fragment.topic, fragment.barId, fragment.momentType, result.optLong("mean_color"), videoInf, mediaPath);
			} else if (fragment.momentType == 1 && fragment.audioOrTextType == 0) {
				// The length is joined to the returned address with '&', not '?'.
				String audioUrl = result.getString("audio") + "&duration=" + fragment.audioLength;
				fragment.postMoment(content, audioUrl, fragment.pushRequested, null, filterCond, fragment.topic, fragment.barId,
						fragment.momentType);
			}
		} catch (Exception e) {
			// The exception's message becomes the description passed to loadFailed.
			loadFailed(localPath, e.getMessage());
		}
	}

	@Override
	public void loadFailed(String localPath, String desc) {
		fragment.loadingView.setVisibility(View.GONE);
		ToastUtil.showError("文件上传失败！");
		fragment.actionBar.getRightView().setEnabled(true);
		if (fragment.getActivity() != null) {
			MobclickAgent.onEvent(fragment.getActivity(), "moment_video_audio_upload_result", "FAILED");
		}
	}
}
