/*
 * Shows the closing page of a video album, with its cover image and buttons to go back, to browse
 * more videos or to share. newInstance stores the album id, name and cover URL in the fragment
 * arguments; onCreate reads them back into fields, and initData shows the cover. Sharing takes a
 * screenshot of the activity window and passes its file path to ShareUtils, together with a link
 * built from the album id. Browsing more finishes the activity, opens the main screen's video tab
 * and posts a BoxToVideoAlbumContentActivityEvent on the default EventBus.
 */
package com.duowan.lolbox.moment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxToVideoAlbumContentActivityEvent;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class BoxVideoAlbumLastPageFragment extends BoxBaseFragment implements View.OnClickListener{
	
	private TextView shareTv;
	private TextView gotoMoreTv;
	private ImageView coverIv;
	private ImageView returnIv;
	
	private long mAlbumId;
	private String mCoverUrl;
	private String mAlbumName;
	
	/**
	 * The prefix of the share link; the album id is appended directly to it.
	 */
	public static final String VIDEO_ALBUM_SHARE_URL = "http://share.example/unsupport.php?lolboxAction=toMicrovideoAlbums&albumsId=";

	public static final String FRAG_ARG_COVER_URL = "frag_arg_cover_url";
	public static final String FRAG_ARG_ALBUM_ID = "frag_arg_album_id";
	public static final String FRAG_ARG_ALBUM_NAME = "frag_arg_album_name";
	
	/**
	 * Arguments are the only way these values reach the fragment; onCreate reads them back under
	 * the same keys.
	 */
	public static BoxVideoAlbumLastPageFragment newInstance(long albumId, String albumName, String coverUrl) {
		BoxVideoAlbumLastPageFragment instance = new BoxVideoAlbumLastPageFragment();
		Bundle arg = new Bundle();
		arg.putLong(FRAG_ARG_ALBUM_ID, albumId);
		arg.putString(FRAG_ARG_COVER_URL, coverUrl);
		arg.putString(FRAG_ARG_ALBUM_NAME, albumName);
		instance.setArguments(arg);
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// With no arguments the fields keep their defaults: album id 0, and null name and cover
		// URL.
		if (bundle != null) {
			// A missing album id reads as 0, which would produce a share link ending in
			// "albumsId=0".
			mAlbumId = bundle.getLong(FRAG_ARG_ALBUM_ID, 0);
			mCoverUrl = bundle.getString(FRAG_ARG_COVER_URL);
			mAlbumName = bundle.getString(FRAG_ARG_ALBUM_NAME);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	// The view is inflated with a null parent instead of the container.
    	View view = inflater.inflate(R.layout.box_video_album_last_page_fragment,null);
    	initView(view);
    	initData();
    	initListener();
        return view;
    }


	@Override
	public void initView(View view) {
		shareTv = (TextView) view.findViewById(R.id.share_video_album_tv);
		gotoMoreTv = (TextView) view.findViewById(R.id.goto_video_album_tv);
		coverIv = (ImageView) view.findViewById(R.id.box_video_album_last_page_cover_iv);
		returnIv = (ImageView) view.findViewById(R.id.box_video_album_return_iv);
	}

	@Override
	public void initData() {
		DWImageloader.getInstance().displayTempImage(mCoverUrl, coverIv);
	}

	@Override
	public void initListener() {
		shareTv.setOnClickListener(this);
		returnIv.setOnClickListener(this);
		gotoMoreTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == returnIv) {
			// Both the return button and the browse button close the hosting activity.
			getActivity().finish();
		} else if (v == gotoMoreTv) {
			getActivity().finish();
			// getActivity() is still used after finish(), which works because the fragment stays
			// attached until the activity is torn down.
			ActivityNavigationUtil.toMain(getActivity(), "tab_video");
			// 在视频合辑内容页面存在的话，会跳回来
			EventBus.getDefault().post(new BoxToVideoAlbumContentActivityEvent());
		} else if (v== shareTv) {
			// Clicks on the share button are turned off while the screenshot runs, so repeated
			// taps cannot start a second capture.
			v.setClickable(false);
			MobclickAgent.onEvent(getActivity(), "video_album_share_click");
			BoxToast.text("截图中，请稍等...");
			// A null result means the capture failed, so the button is re-enabled and the user is
			// asked to retry.
			File file = CommonUtil.getScreenHot(getActivity().getWindow().getDecorView());
			if (file == null) {
				v.setClickable(true);
				BoxToast.error("截图失败，请重试");
			} else {
				// The share link is the prefix followed by the album id, e.g. album 123 gives a
				// link ending in "albumsId=123".
				String shareUrl = VIDEO_ALBUM_SHARE_URL + mAlbumId;
				ShareUtils.startShare(getActivity(), "", mAlbumName, "", shareUrl, file.getAbsolutePath());
				// The button is turned back on right after startShare returns, whatever the share
				// itself ends up doing.
				v.setClickable(true);
			}
		}
	}
}
